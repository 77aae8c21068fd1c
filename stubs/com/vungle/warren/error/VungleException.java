// Stand-in for the Vungle ads SDK's VungleException.
package com.vungle.warren.error;

public class VungleException extends Exception {
}

// Stand-in for the Vungle ads SDK's InitCallback interface (this stand-in never calls it back).
package com.vungle.warren;

public interface InitCallback {
}

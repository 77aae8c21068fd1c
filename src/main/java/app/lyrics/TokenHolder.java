/*
 * Mutable holder for a single token string, with no logic of its own.
 */
package app.lyrics;

public class TokenHolder{
    public String token;
}

/*
 * Both methods ignore every argument and return zero, whatever is passed.
 */
package app.hashing;

public class Probe {
    public int computeHash(byte[] ignored0, int ignored1, long ignored2) {
        return 0;
    }
    public int computeScore(int ignored0, int ignored1, int ignored2, int ignored3, int ignored4) {
        return 0;
    }
}

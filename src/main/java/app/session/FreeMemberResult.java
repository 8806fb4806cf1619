/*
 * Result object carrying one integer count and its getter.
 */
package app.session;

public class FreeMemberResult {
    public int count;

    public int getCount() {
        return count;
    }
}

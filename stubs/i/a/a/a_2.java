// Stand-in for the badge library's Badge interface (not served): a number badge bound to a view.
package i.a.a;

public interface a_2 {
    /** Sets the number shown; 0 or less shows nothing. */
    a_2 c(int number);

    /** Removes the badge from its target. */
    a_2 a(boolean animate);

    /** Text size, in sp when isSp, else in pixels. */
    a_2 a(float size, boolean isSp);

    /** Gravity of the badge inside the target, e.g. END|TOP. */
    a_2 b(int gravity);

    /** Background colour. */
    a_2 d(int color);

    /** Text colour. */
    a_2 a(int color);
}

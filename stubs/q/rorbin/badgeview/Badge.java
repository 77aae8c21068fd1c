// Stand-in for the badge library's Badge interface (not served): a number badge bound to a view.
package q.rorbin.badgeview;

public interface Badge {
    /** Sets the number shown; 0 or less shows nothing. */
    Badge setBadgeNumber(int number);

    /** Removes the badge from its target. */
    Badge hide(boolean animate);

    /** Text size, in sp when isSp, else in pixels. */
    Badge setBadgeTextSize(float size, boolean isSp);

    /** Gravity of the badge inside the target, e.g. END|TOP. */
    Badge setBadgeGravity(int gravity);

    /** Background colour. */
    Badge setBadgeBackgroundColor(int color);

    /** Text colour. */
    Badge setBadgeTextColor(int color);
}

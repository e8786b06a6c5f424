/*
 * Deprecated, empty final subclass of badges.BadgeViewBase that adds no members.
 */
package ui.badge.compat;

@Deprecated
public final class LegacyBadgeView extends badges.BadgeViewBase {
}

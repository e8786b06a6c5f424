/*
 * Deprecated, empty final subclass of avatars.AvatarViewBase that adds no members.
 */
package ui.badge.compat;

@Deprecated
public final class LegacyAvatarView extends avatars.AvatarViewBase {
}

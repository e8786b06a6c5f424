/*
 * Immutable value for one app tour page, holding its tour type, title, subtitle and animation
 * range, with equality and hashing over those four fields. Looping is not stored, and toString
 * always reports it as false.
 */
package com.sap.sac.apptour;

import util.StringUtils;

import ranges.AnimationRange;

public final class PageInfo {
    public final TourType tourType;
    public final String title;
    public final String subtitle;
    public final AnimationRange animationRange;

    public PageInfo(final TourType tourType, final String title, final String subtitle, final AnimationRange animationRange) {
        this.tourType = tourType;
        this.title = title;
        this.subtitle = subtitle;
        this.animationRange = animationRange;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PageInfo)) {
            return false;
        }
        final PageInfo other = (PageInfo) o;
        // Tour types are compared by reference, so two pages match only when they hold the very
        // same TourType instance.
        if (this.tourType != other.tourType) {
            return false;
        }
        if (! title.equals(other.title)) {
            return false;
        }
        if (! subtitle.equals(other.subtitle)) {
            return false;
        }
        if (! animationRange.equals(other.animationRange)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash folds in every field that equals compares, so equal pages hash alike.
        int result = StringUtils.combineHash(StringUtils.combineHash(tourType.hashCode() * 31, 31, title), 31, subtitle);
        result = (animationRange.hashCode() + result) * 31;
        // Boolean.hashCode(false) is the constant 1237, so this adds a fixed amount that never
        // changes between pages.
        return Boolean.hashCode(false) + result;
    }

    @Override
    public String toString() {
        return "PageInfo(type=" + tourType + ", title=" + title + ", subtitle=" + subtitle + ", animationRange=" + animationRange + ", loopAnimation=false)";
    }
}

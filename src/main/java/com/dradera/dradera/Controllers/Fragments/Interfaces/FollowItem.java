/*
 * An empty interface; implementing it adds no methods, only this type.
 */
package com.dradera.dradera.Controllers.Fragments.Interfaces;

public interface FollowItem {
}

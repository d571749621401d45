/*
 * Empty interface whose only effect is to give implementing classes this type.
 */
package com.dradera.dradera.Controllers.Fragments.Interfaces;

public interface ProfileItem {
}

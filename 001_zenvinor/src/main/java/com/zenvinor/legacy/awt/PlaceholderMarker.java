/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package com.zenvinor.legacy.awt;

class PlaceholderMarker {
}

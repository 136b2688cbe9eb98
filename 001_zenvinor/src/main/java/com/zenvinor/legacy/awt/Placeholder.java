/*
 * Empty package-private class with no members or behaviour.
 */
package com.zenvinor.legacy.awt;


class Placeholder {}

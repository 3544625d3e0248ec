/*
 * Declares an empty package-private class with no members.
 */
package com.galdarix.library.common.task;

class Placeholder {}

/*
 * Empty class with no members, declaring nothing beyond its name.
 */
package com.lornetor.anim;

public class _AlphaAnimation {

}

/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.unicom.wotv.controller.vr;

public class EmptyVrStub {
}

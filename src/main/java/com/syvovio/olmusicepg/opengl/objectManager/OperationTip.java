/*
 * Declares an empty public class that holds no state or behaviour.
 */
package com.syvovio.olmusicepg.opengl.objectManager;

public class OperationTip {
}

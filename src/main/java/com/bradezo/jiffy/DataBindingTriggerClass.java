/*
 * Public class with no fields, constructors or methods.
 */
package com.bradezo.jiffy;

public class DataBindingTriggerClass {
}

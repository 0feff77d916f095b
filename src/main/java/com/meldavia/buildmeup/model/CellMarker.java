/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package com.meldavia.buildmeup.model;

public abstract class CellMarker {
}

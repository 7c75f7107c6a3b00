/*
 * Declares an empty class with no fields, methods or state.
 */
package com.cyvodor.stock.trade;

public class UnusedPlaceholder {
}

/*
 * Empty public class with no fields or methods of its own.
 */
package com.cyvodor.stock.trade;

public class UnusedPlaceholder2
{
}

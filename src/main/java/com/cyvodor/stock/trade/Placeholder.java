/*
 * Empty public class with no members beyond the default constructor.
 */
package com.cyvodor.stock.trade;

public class Placeholder {
}

package com.cyvodor.stock.trade;

/** A quote subscription slot of AppSession; the module keeps none (the slots stay null). */
public class QuoteSubscription {
}

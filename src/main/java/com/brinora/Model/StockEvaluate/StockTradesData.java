package com.brinora.Model.StockEvaluate;

/**
 * 个股成交评估。现有代码不读取其成员，由解析与成交图（QcStockTradesView）使用。
 */
public class StockTradesData {
}

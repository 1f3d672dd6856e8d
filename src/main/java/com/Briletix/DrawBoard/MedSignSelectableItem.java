package com.Briletix.DrawBoard;

/**
 * Selective模式下可被选择的图形
 */
public class MedSignSelectableItem {
}

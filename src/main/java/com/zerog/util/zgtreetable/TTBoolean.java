package com.zerog.util.zgtreetable;

/**
 * The column class of the tree table's check-box columns; the cells hold java.lang.Boolean.
 */
public final class TTBoolean {
}

/*
 * Empty holder that TestDynamicAdapter stores as each dynamic row's tag.
 */
package com.evmetix.qsports.adapter;

public class DynamicViewHolder {
}

/*
 * Empty class with no fields or methods.
 */
package com.mitenia.accontrol.hisense.customscene;

public class DaySelector {
}

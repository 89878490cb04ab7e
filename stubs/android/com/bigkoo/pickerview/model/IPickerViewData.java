// Stand-in for Android-PickerView 3.x: an option that tells the text a picker column shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}

package com.allenex.lib.base_module.view.listview.nopage;

import java.util.List;

/**
 * A whole list, as one reply gives it (no pages).
 */
public interface NoPageInterface<T> {
    List<T> getList();
}

package com.allenex.lib.base_module.view.listview.page;

import java.util.List;

/**
 * One page of a list, as a reply gives it, with the count of items all pages hold.
 */
public interface PageInterface<T> {
    List<T> getList();

    int getTotalCount();
}

/*
 * View contract that receives options split into a selected list and an unselected list.
 */
package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;

import java.util.List;

public interface SearchConditionView extends UIApi {

    void showOptions(List<String> selected, List<String> unselected);
}

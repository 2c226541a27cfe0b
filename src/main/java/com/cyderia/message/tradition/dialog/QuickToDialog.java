/*
 * Lets the user collect up to five destination regions from a location grid they can browse into.
 * The picks appear in a second grid, where clicking a pick removes it. Every add goes through
 * isAlreadySelected: it refuses a region that is already chosen or covered by a chosen region one
 * or two levels above. It also drops chosen regions one or two levels below the new one. The
 * location label adds the first grid item, the up view steps back through
 * LocationCodes.normalizeCode, and OK reports the chosen ids in order to OnDestinationsListener
 * before closing.
 */
package com.cyderia.message.tradition.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.ui.nearby.SelectDialogAdapter;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.common.ui.view.ScrollGridView;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.SelectDialogAdapterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuickToDialog extends BaseDialog implements View.OnClickListener {

    private ScrollView scrollView;
    private TextView siteView;
    private TextView locLastView;
    private LinearLayout locLayout;
    private ScrollGridView selectedGrid;
    private ScrollGridView gridView;
    private SelectDialogAdapter selectedAdapter;
    private SelectDialogAdapter gridAdapter;
    private Button okButton;

    private List<SelectDialogAdapterItem> selectedItems;
    private List<SelectDialogAdapterItem> items;

    /**
     * Left at its default 0, so the dialog opens on the top level.
     */
    private int locId;

    private OnDestinationsListener listener;

    /**
     * loadItems fills items, which initViews creates, so this depends on initViews having run by
     * this point.
     */
    public QuickToDialog(Context context) {
        super(context);
        loadItems();
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.dialog_select_quick_to;
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findView(MessageViewIds.select_quick_to_scroll_view);
        siteView = (TextView) findView(MessageViewIds.select_quick_to_loc);
        // locId is still 0 here, so the label shows the name for code 0, and locLayout starts
        // hidden until the user browses into a region.
        siteView.setText(MpcApi.getProvinceName(locId));
        locLastView = (TextView) findView(MessageViewIds.select_quick_to_loc_last);
        locLayout = (LinearLayout) findView(MessageViewIds.select_quick_to_loc_layout);
        locLayout.setVisibility(View.GONE);
        siteView.setOnClickListener(this);
        locLastView.setOnClickListener(this);

        selectedItems = new ArrayList<SelectDialogAdapterItem>();

        selectedGrid = (ScrollGridView) findView(MessageViewIds.select_quick_to_selected_grid_view);
        selectedAdapter = new SelectDialogAdapter(getContext(), selectedItems);
        selectedGrid.setAdapter(selectedAdapter);
        selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // A click removes that destination right away.
                selectedItems.remove(position);
                selectedAdapter.notifyDataSetChanged();
            }
        });

        gridView = (ScrollGridView) findView(MessageViewIds.select_quick_to_grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // A code without a city part is entered, unless it is the "全" item at position 0
                // below the top level. Any other click makes the item a candidate destination.
                int id = ((LocationItem) items.get(position)).id;

                // 如果未选择省份，则去选择省份
                if (!LocationCodes.hasCityPart(id) && (position != 0 || locId == 0)) {

                    locId = id;
                    siteView.setText(MpcApi.getProvinceName(locId));
                    loadItems();
                    gridAdapter.notifyDataSetChanged();

                    locLayout.setVisibility(View.VISIBLE);

                    //如果已经选择的个数达到5，提示不能单次超过5个

                } else if (selectedItems.size() >= 5) {
                    // The limit is checked before isAlreadySelected, so with five picks even a
                    // region that would replace some of them is refused.
                    toast("最多选择5个目的地");

                    // 如果已选列表存在，则提示
                } else if (isAlreadySelected(items.get(position))) {

                    // 如果不存在，则添加
                } else {
                    // Reached only after isAlreadySelected returned false, which may already have
                    // removed chosen descendants of this item. This single notify redraws both
                    // changes.
                    selectedItems.add(items.get(position));
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });

        items = new ArrayList<SelectDialogAdapterItem>();
        gridAdapter = new SelectDialogAdapter(getContext(), items);
        gridView.setAdapter(gridAdapter);

        okButton = (Button) findView(MessageViewIds.select_quick_to_ok);
        okButton.setOnClickListener(this);

        // Deferred by 50 ms so the reset to the top runs after the current setup instead of during
        // it.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 50);

    }

    /**
     * Fills items from MpcApi.getLocName(locId). A null or success-0 reply leaves the list empty.
     * Otherwise a "全" head item comes first except at the top level, then the children. When there
     * are one to three children, their own children are shown in their place.
     */
    private void loadItems() {
        items.clear();
        String json = MpcApi.getLocName(locId);
        if (json == null) {
            return;
        }

        int success = NetUtils.getIntField(json, "success");
        if (success == 0) {
            return;
        }

        if (locId != 0) {
            LocationItem locationItem = createAllItem();
            items.add(locationItem);
        }

        List<LocationItem> locationItems = JSON.parseArray(NetUtils.getStringField(json, "items"),
                LocationItem.class);

        if (locationItems.size() > 3) {
            items.addAll(locationItems);

        } else {
            if (locationItems.size() == 0) {
                return;
            }
            for (LocationItem locationItem : locationItems) {

                String subJson = MpcApi.getLocName(locationItem.id);
                if (subJson == null) {
                    continue;
                }
                String subItemsJson = NetUtils.getStringField(subJson, "items");

                int s = NetUtils.getIntField(subJson, "success");
                if (s == 0) {
                    continue;
                }

                List<LocationItem> subLocationItems = JSON.parseArray(subItemsJson,
                        LocationItem.class);
                items.addAll(subLocationItems);
            }
        }
    }

    private LocationItem createAllItem() {
        LocationItem item = new LocationItem();
        item.id = locId;
        item.name = "全" + MpcApi.getProvinceName(locId);
        return item;
    }

    /**
     * Checks every chosen item. An equal id, or a chosen id equal to one or two normalizeCode
     * steps of the candidate, shows a toast and returns true. A chosen item whose one or two
     * normalizeCode steps equal the candidate is removed. For example, if normalizeCode(c) == p
     * for a chosen c, adding p removes c and returns false, so the caller's add replaces it.
     */
    private boolean isAlreadySelected(SelectDialogAdapterItem item) {
        LocationItem subItem = (LocationItem) item;
        for (Iterator<SelectDialogAdapterItem> iterator = selectedItems.iterator(); iterator
                .hasNext(); ) {
            LocationItem exist = (LocationItem) iterator.next();
            // exist相等
            if (exist.id == subItem.id) {
                toast(subItem.name + "已经存在");
                return true;

                // 需要判断是否存在上级
            } else if (exist.id == LocationCodes.normalizeCode(subItem.id)
                    || exist.id == LocationCodes.normalizeCode(LocationCodes
                    .normalizeCode(subItem.id))) {
                toast("【" + exist.name + "】已经包含【" + subItem.name + "】");
                return true;

                // 需要判断是否存在下级
            } else if (subItem.id == LocationCodes.normalizeCode(exist.id)
                    || subItem.id == LocationCodes.normalizeCode(LocationCodes
                    .normalizeCode(exist.id))) {
                // Removal goes through the iterator because the list is being iterated. Calling
                // selectedItems.remove here would make the next step throw
                // ConcurrentModificationException.
                iterator.remove();
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        // Adds items.get(0), which is the "全" item for the browsed region, or at the top level
        // simply the first region listed. Nothing happens when the list is empty.
        if (v.getId() == MessageViewIds.select_quick_to_loc) {
            if (items.isEmpty()) {
                return;
            } else if (selectedItems.size() >= 5) {
                toast("最多选择5个目的地");
            } else if (!isAlreadySelected(items.get(0))) {
                selectedItems.add(items.get(0));
                selectedAdapter.notifyDataSetChanged();
            }

        } else if (v.getId() == MessageViewIds.select_quick_to_loc_last) {
            // At 0 only a toast is shown. Otherwise locId becomes
            // LocationCodes.normalizeCode(locId) and the grid reloads, and locLayout is hidden
            // once that reaches 0. Picks already chosen are kept.
            if (locId == 0) {
                toast("没有上一级了");

            } else {
                locId = LocationCodes.normalizeCode(locId);
                siteView.setText(MpcApi.getProvinceName(locId));
                loadItems();
                gridAdapter.notifyDataSetChanged();

                if (locId == 0) {
                    locLayout.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == MessageViewIds.select_quick_to_ok) {

            // Ids come in the order they were chosen, and the list may be empty. The dialog closes
            // whether or not a listener is set.
            if (listener != null) {
                List<Integer> destinations = new ArrayList<Integer>();
                for (SelectDialogAdapterItem item : selectedItems) {
                    destinations.add(((LocationItem) item).id);
                }

                listener.onDestinationsConfirmed(destinations);
            }

            dismiss();
        }
    }

    public void setListener(OnDestinationsListener listener) {
        this.listener = listener;
    }

    public interface OnDestinationsListener {
        void onDestinationsConfirmed(List<Integer> destinations);
    }

}

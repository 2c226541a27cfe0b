/*
 * Lets the user choose a departure point in one of three ways: the given site, a request to change
 * the site, or a region reached by browsing a location hierarchy. locId is the region being
 * browsed. loadItems fills the grid with its children, and puts a "全" item for the whole region
 * first except at the top level (locId 0). Grid clicks either move into a region or confirm a
 * location. The header views confirm the site, ask for a site change, confirm the browsed region,
 * or step back through LocationCodes.normalizeCode. Every choice goes to OnFromSelectListener.
 */
package com.cyderia.message.tradition.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.ui.nearby.SelectDialogAdapter;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.SelectDialogAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class QuickFromDialog extends BaseDialog implements View.OnClickListener {

    private TextView siteView;
    private TextView locView;
    private TextView siteShiftView;
    private TextView locLastView;
    private LinearLayout locLayout;

    private GridView gridView;
    private SelectDialogAdapter gridAdapter;
    private List<SelectDialogAdapterItem> items;

    /**
     * siteId is the constructor value and is only reported back. locId is the region whose
     * children the grid shows, with 0 meaning the top level.
     */
    private int siteId;
    private int locId;

    private OnFromSelectListener listener;

    /**
     * siteView and locView are assigned in initViews, so this depends on them being non-null here.
     * The site label is the province name of the site's location with "站" appended, so name X
     * shows as "X站".
     */
    public QuickFromDialog(Context context, int from) {
        super(context);

        this.siteId = from;
        this.locId = MpcApi.siteToLoc(from);

        siteView.setText(MpcApi.getProvinceName(locId) + "站");
        locView.setText(MpcApi.getProvinceName(locId));

        loadItems();
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.dialog_select_quick_from;
    }

    @Override
    protected void initViews() {
        siteView = (TextView) findView(MessageViewIds.select_quick_from_site);
        locView = (TextView) findView(MessageViewIds.select_quick_from_loc);
        siteShiftView = (TextView) findView(MessageViewIds.select_quick_from_site_shift);
        locLastView = (TextView) findView(MessageViewIds.select_quick_from_loc_last);
        locLayout = (LinearLayout) findView(MessageViewIds.select_quick_from_loc_layout);

        siteView.setOnClickListener(this);
        siteShiftView.setOnClickListener(this);

        locView.setOnClickListener(this);
        locLastView.setOnClickListener(this);

        gridView = (GridView) findView(MessageViewIds.select_quick_from_grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                int id = ((LocationItem) items.get(position)).id;

                // A code without a city part is browsed into, except the "全" item at position 0,
                // whose id equals locId. At the top level there is no "全" item, so position 0 is
                // browsed like any other cell. City-level codes and the "全" item are confirmed
                // instead.
                if (!LocationCodes.hasCityPart(id) && (position != 0 || locId == 0)) {
                    locId = id;
                    locView.setText(MpcApi.getProvinceName(locId));
                    loadItems();
                    gridAdapter.notifyDataSetChanged();

                    locLayout.setVisibility(View.VISIBLE);
                } else if (listener != null) {
                    listener.onLocationConfirmed(id);
                    dismiss();
                }
            }
        });

        items = new ArrayList<SelectDialogAdapterItem>();
        gridAdapter = new SelectDialogAdapter(getContext(), items);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Leaves the grid empty when the lookup returns null or success is 0. A region with more than
     * three children shows them directly. With one to three children, each child's own children
     * are fetched and shown in its place, and any child whose lookup fails is skipped. For
     * example, 2 children with 6 sub-entries each give the "全" item plus 12 entries.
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
            // With no children, only the "全" item remains, or nothing at the top level.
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

    /**
     * The "全" item reuses locId as its id, which is how the click handler recognises position 0 as
     * the whole region.
     */
    private LocationItem createAllItem() {
        LocationItem item = new LocationItem();
        item.id = locId;
        item.name = "全" + MpcApi.getProvinceName(locId);
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MessageViewIds.select_quick_from_site) {
            if (listener != null) {
                listener.onSiteConfirmed(siteId);
            }

            dismiss();

        } else if (v.getId() == MessageViewIds.select_quick_from_site_shift) {
            if (listener != null) {
                listener.onSiteShift();
            }

            dismiss();

        } else if (v.getId() == MessageViewIds.select_quick_from_loc) {
            if (listener != null) {
                listener.onLocationConfirmed(locId);
            }

            dismiss();

        } else if (v.getId() == MessageViewIds.select_quick_from_loc_last) {
            // At 0 there is no level above, so only a toast is shown. Otherwise locId becomes
            // LocationCodes.normalizeCode(locId) and the grid reloads, and locLayout is hidden
            // again once that reaches 0.
            if (locId == 0) {
                toast("没有上一级了");
            } else {
                locId = LocationCodes.normalizeCode(locId);
                locView.setText(MpcApi.getProvinceName(locId));
                loadItems();
                gridAdapter.notifyDataSetChanged();

                if (locId == 0) {
                    locLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setListener(OnFromSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFromSelectListener {
        void onSiteConfirmed(int siteId);

        void onSiteShift();

        void onLocationConfirmed(int locId);
    }
}

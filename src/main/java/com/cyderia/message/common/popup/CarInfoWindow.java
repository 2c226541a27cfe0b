/*
 * Full-screen popup that collects truck filter choices: vehicle types and lengths picked from two
 * grids, or a length and load typed as one number or a dash range. Each grid shows a collapsed
 * view of its master list and switches to the full list through its last cell. Item clicks flip
 * selected flags on the master lists, whose item objects the grid lists share. On confirm, onClick
 * turns the selections and typed text into three display strings and passes them to the callback
 * set by setCallback, unless a typed value is over its limit.
 */
package com.cyderia.message.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.message.R;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.common.ui.view.ScrollGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarInfoWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    /**
     * Length choices, each a number followed by 米. selectedNames sorts them by that number, and
     * the confirm path strips the suffix and re-appends it once. Only the first ten appear in the
     * collapsed grid.
     */
    public static final String[] lengthOptions = new String[]{
            "4.2米", "6.2米", "6.8米", "7.6米", "8.2米",
            "9.6米", "11.7米", "12.5米", "13米", "17.5米",
            "3.5米", "3.6米", "3.7米", "3.8米", "3.9米",
            "4米", "4.1米", "4.5米", "4.8米", "5米",
            "5.2米", "5.8米", "5.9米", "6米", "6.1米",
            "6.5米", "7米", "7.2米", "7.7米", "7.8米",
            "8米", "8.6米", "9米", "10米", "11米",
            "11.5米", "12米", "13.5米", "14米", "15米",
            "16米", "16.5米", "17米"
    };

    /**
     * Vehicle type choices; as with lengths, only the first ten are in the collapsed grid.
     */
    public static final String[] typeOptions = new String[]{
            "平板车", "高栏车", "厢式车", "前四后四", "前四后六",
            "前四后八", "危险品车", "冷藏车", "棉被车", "半挂车",
            "货车", "大货车", "小货车", "敞车", "厢车",
            "罐车", "挂车", "集装箱车", "高低板车", "单桥车",
            "双桥车", "笼子车", "油罐车", "后八轮", "二拖三",
            "二拖四", "保温车", "半封闭车", "全封闭车", "自卸车",
            "爬梯车"
    };

    /**
     * Upper bounds that the confirm path checks against each end of a typed length range (meters)
     * and load range (tons). A value above either bound blocks the confirm with a toast.
     */
    private final static int LENGTH_LIMIT = 20;
    private final static int LOAD_LIMIT = 500;

    /**
     * Master lists: index 0 is the 不限 item, followed by one item per option in array order.
     * Selection state lives here.
     */
    private List<CarItem> lengthItems = new ArrayList<>();
    private List<CarItem> typeItems = new ArrayList<>();

    /**
     * What each grid displays: a prefix of the master list plus one trailing toggle cell. Because
     * the prefix shares objects with the master list, grid position p is master index p for every
     * cell but the last.
     */
    private List<CarItem> lengthGridItems = new ArrayList<>();
    private List<CarItem> typeGridItems = new ArrayList<>();

    private CarInfoCallback callback;

    private CarItemAdapter typeAdapter;
    private CarItemAdapter lengthAdapter;

    private EditText lengthInput;
    private EditText loadInput;

    public CarInfoWindow(final Context context) {
        this.context = context;

        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        setWidth(-1);
        setHeight(-1);

        View view = LayoutInflater.from(context).inflate(R.layout.window_car_info, null);

        ScrollGridView lengthGrid = (ScrollGridView) view.findViewById(R.id.car_info_length_grid);
        lengthAdapter = new CarItemAdapter(context, lengthGridItems);
        lengthGrid.setAdapter(lengthAdapter);
        lengthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last cell toggles between the collapsed and the full list
                if (position == lengthGridItems.size() - 1) {
                    // More than 12 cells means the expanded view (45 for lengths: 不限, 43 options
                    // and 收起), which collapses to the first 11 master items. Otherwise the grid
                    // expands to the whole master list.
                    if (lengthGridItems.size() > 12) {
                        lengthGridItems.clear();
                        for (int i = 0; i < 11; i++) {
                            lengthGridItems.add(lengthItems.get(i));
                        }
                    } else {
                        lengthGridItems.clear();
                        lengthGridItems.addAll(lengthItems);
                    }
                    // The size after filling decides the label: 11 collapsed cells get 全部, for 12
                    // in total, and the full list gets 收起.
                    lengthGridItems.add(lengthGridItems.size() > 12 ? new CarItem("收起", false) : new CarItem("全部", false));
                    lengthAdapter.notifyDataSetChanged();
                } else if (position == 0) {
                    lengthItems.get(0).selected = true;
                    for (int i = 1; i < lengthItems.size(); i++) {
                        lengthItems.get(i).selected = false;
                    }
                    lengthAdapter.notifyDataSetChanged();
                } else {
                    int count = 0;
                    if (!lengthItems.get(position).selected) {
                        for (CarItem item : lengthItems) {
                            if (item.selected) count++;
                        }
                        if (count >= 3) {
                            Toast.makeText(context, "车长最多选3个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Any specific pick clears 不限. Deselecting the last pick leaves nothing
                    // selected, which the confirm path treats as no length.
                    lengthItems.get(0).selected = false;
                    CarItem item = lengthItems.get(position);
                    item.selected = item.selected ? false : true;
                    lengthAdapter.notifyDataSetChanged();
                }
            }
        });

        // Same logic as the length grid, with a cap of 5 selected types. Expanded, it holds 33
        // cells (不限, 31 types, 收起).
        ScrollGridView typeGrid = (ScrollGridView) view.findViewById(R.id.car_info_type_grid);
        typeAdapter = new CarItemAdapter(context, typeGridItems);
        typeGrid.setAdapter(typeAdapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last cell toggles between the collapsed and the full list
                if (position == typeGridItems.size() - 1) {
                    if (typeGridItems.size() > 12) {
                        typeGridItems.clear();
                        for (int i = 0; i < 11; i++) {
                            typeGridItems.add(typeItems.get(i));
                        }
                    } else {
                        typeGridItems.clear();
                        typeGridItems.addAll(typeItems);
                    }
                    typeGridItems.add(typeGridItems.size() > 12 ? new CarItem("收起", false) : new CarItem("全部", false));
                    typeAdapter.notifyDataSetChanged();
                } else if (position == 0) {
                    typeItems.get(0).selected = true;
                    for (int i = 1; i < typeItems.size(); i++) {
                        typeItems.get(i).selected = false;
                    }
                    typeAdapter.notifyDataSetChanged();
                } else {
                    int count = 0;
                    if (!typeItems.get(position).selected) {
                        for (CarItem item : typeItems) {
                            if (item.selected) count++;
                        }
                        if (count >= 5) {
                            Toast.makeText(context, "车型最多选5个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    typeItems.get(0).selected = false;
                    CarItem item = typeItems.get(position);
                    item.selected = item.selected ? false : true;
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });

        lengthInput = (EditText) view.findViewById(R.id.car_info_length);
        loadInput = (EditText) view.findViewById(R.id.car_info_load);

        view.findViewById(R.id.car_info_close).setOnClickListener(this);
        view.findViewById(R.id.car_info_ok).setOnClickListener(this);

        // Focusable so the EditTexts can receive keyboard input.
        setContentView(view);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaWindowAnimStyle);

        // Runs last, after both adapters exist, because it notifies them.
        loadItems();
    }

    /**
     * Builds both master and collapsed lists from the option arrays. Each call appends to the
     * lists, and the constructor already calls it once. The collapsed grid gets 不限, the first ten
     * options and 全部: 12 cells, the count the click handlers' >12 test relies on.
     */
    public void loadItems() {
        String[] options = lengthOptions;
        CarItem item = new CarItem("不限", true);
        lengthItems.add(item);
        lengthGridItems.add(item);
        for (int i = 0; i < options.length; i++) {
            CarItem it = new CarItem(options[i], false);
            lengthItems.add(it);
            if (i < 10) {
                lengthGridItems.add(it);
            }
        }
        lengthGridItems.add(new CarItem("全部", false));
        lengthAdapter.notifyDataSetChanged();

        options = typeOptions;
        item = new CarItem("不限", true);
        typeItems.add(item);
        typeGridItems.add(item);
        for (int i = 0; i < options.length; i++) {
            CarItem it = new CarItem(options[i], false);
            typeItems.add(it);
            if (i < 10) {
                typeGridItems.add(it);
            }
        }
        typeGridItems.add(new CarItem("全部", false));
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Renders a cell's text and marks it selected or normal through text color and background, so
     * notifyDataSetChanged is enough to show a flag change.
     */
    public static class CarItemAdapter extends CommonAdapter<CarItem> {
        public CarItemAdapter(Context context, List<CarItem> items) {
            super(context, items);
        }

        @Override
        protected void convert(ViewHolder holder, int position, CarItem item) {
            TextView textView = (TextView) holder.findView(R.id.item_car_info_text);
            textView.setText(item.text);
            if (item.selected) {
                textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.getItemView().setBackgroundResource(R.drawable.grid_selected);
            } else {
                textView.setTextColor(Color.parseColor("#222222"));
                holder.getItemView().setBackgroundResource(R.drawable.grid_normal);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_car_info;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.car_info_close) {
            dismiss();
        } else if (view.getId() == R.id.car_info_ok) {
            // With no callback the window just dismisses and skips the limit checks.
            if (callback != null) {
                String car = "";
                // Selected types joined by /. The result is empty when only 不限 or nothing is
                // selected.
                List<String> selectedTypes = selectedNames(typeItems);
                StringBuilder builder = new StringBuilder();
                for (String s : selectedTypes) {
                    builder.append(s).append("/");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                car = builder.toString();

                String length = "";
                String lgText = lengthInput.getText().toString();
                // A typed length takes precedence; the grid is used only when the field is empty.
                if (lgText.length() == 0) {
                    List<String> list = selectedNames(lengthItems);
                    if (!list.isEmpty()) {
                        // Joins the bare numbers and adds one unit at the end: picks 6.8米 and 4.2米
                        // give 4.2/6.8米 after sorting.
                        builder = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            String s = list.get(i);
                            s = s.replace("米", "");
                            builder.append(s).append("/");
                        }
                        builder.deleteCharAt(builder.length() - 1);
                        builder.append("米");
                        length = builder.toString();
                    }
                } else {
                    // parseRange always returns two values, so this check always runs. 5-9.6 gives
                    // [5, 9.6] and passes; 25 alone gives [25, 0] and is rejected.
                    float[] flts = parseRange(lgText);
                    if (flts != null && flts.length == 2) {
                        if (flts[0] > LENGTH_LIMIT || flts[1] > LENGTH_LIMIT) {
                            ToastUtils.showToast(context, "车长不能超过" + LENGTH_LIMIT + "米");
                            return;
                        }
                    }
                    // The text is kept as typed, with the dash turned into /: 5-9.6 becomes
                    // 5/9.6米.
                    length = lgText.replace("-", "/");
                    length += "米";
                }

                String load = "";
                String loadText = loadInput.getText().toString();
                // Empty text parses to [0, 0], passes the check, and leaves load empty with no
                // unit.
                float[] flts = parseRange(loadText);
                if (flts != null && flts.length == 2) {
                    if (flts[0] > LOAD_LIMIT || flts[1] > LOAD_LIMIT) {
                        ToastUtils.showToast(context, "载重不能超过" + LOAD_LIMIT + "吨");
                        return;
                    }
                }
                load = loadText;
                if (load.length() > 0) {
                    load += "吨";
                }

                callback.onConfirm(car, length, load);
            }
            dismiss();
        }
    }

    /**
     * Returns the texts of selected items other than 不限, ordered by the number before their last
     * character. For example, 12米 comes after 4.2米 because 4.2 < 12.
     */
    private List<String> selectedNames(List<CarItem> items) {
        List<String> names = new ArrayList<String>();
        for (CarItem item : items) {
            if (item.selected && !"不限".equals(item.text)) {
                names.add(item.text);
            }
        }
        if (!names.isEmpty()) {
            // sort by the numeric part, i.e. the text without its last character
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    double f1 = MoneyFormatter.toDouble(s1.substring(0, s1.length() - 1));
                    double f2 = MoneyFormatter.toDouble(s2.substring(0, s2.length() - 1));
                    return f1 > f2 ? 1 : -1;
                }
            });
        }
        return names;
    }

    /**
     * Splits on - into at most two floats; a part that fails to parse, or a missing second value,
     * stays 0. Input with more than two parts, such as 1-2-3, yields [0, 0]. The result is never
     * null and always has length 2.
     */
    private float[] parseRange(String range) {
        String[] vals = range.split("-");
        float[] flts = new float[2];
        if (vals.length == 1) {
            try {
                flts[0] = Float.parseFloat(vals[0]);
            } catch (Exception e) {
                flts[0] = 0;
            }
        } else if (vals.length == 2) {
            try {
                flts[0] = Float.parseFloat(vals[0]);
            } catch (Exception e) {
                flts[0] = 0;
            }
            try {
                flts[1] = Float.parseFloat(vals[1]);
            } catch (Exception e) {
                flts[1] = 0;
            }
        }
        return flts;
    }

    public void setCallback(CarInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the types, length and load strings; any of them may be empty.
     */
    public interface CarInfoCallback {
        void onConfirm(String car, String length, String load);
    }

    /**
     * A grid cell: its label and a mutable selected flag, shared between the master and grid
     * lists.
     */
    public static class CarItem {
        public String text;
        public boolean selected;

        public CarItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
    }
}

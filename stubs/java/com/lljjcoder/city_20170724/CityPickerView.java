// Stand-in for the CityPicker library (com.lljjcoder.city_20170724), which no registry serves: a
// province/city/district picker dialog. Three wheels (NumberPicker) over the data file
// com/lljjcoder/city_20170724/city_data.json on the class path, with cancel and OK above them;
// OK reports the three choices to OnCityItemClickListener.onSelected, cancel (or back, or a tap
// outside the panel) reports onCancel. The wheels start on the default province/city/district
// the Builder names (the first entry where a name is not in the data file).
package com.lljjcoder.city_20170724;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class CityPickerView {

    /** The data file, a JSON list of {name, cityList: [{name, districtList: [{name}]}]}. */
    public static final String DATA_FILE = "/com/lljjcoder/city_20170724/city_data.json";

    public interface OnCityItemClickListener {

        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    public static class Builder {

        private final Context context;
        private int textSize = 18;
        private int titleTextColor = Color.BLACK;
        private int backgroundPop = 0xa0000000;
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        /** Wheel text size in sp. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** Title text colour, e.g. "#000000". */
        public Builder titleTextColor(String color) {
            this.titleTextColor = Color.parseColor(color);
            return this;
        }

        /** Colour of the screen around the panel. */
        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** Wheel text colour. */
        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        /** Accepted for the caller; a NumberPicker always shows three rows. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        /** Space in dp on both sides of each wheel. */
        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }

    private final Builder config;
    private final List<ProvinceBean> provinces;
    private final Dialog dialog;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;
    private OnCityItemClickListener listener;

    private CityPickerView(Builder builder) {
        config = builder;
        Context context = builder.context;
        provinces = loadData();

        provincePicker = newPicker(context);
        cityPicker = newPicker(context);
        districtPicker = newPicker(context);

        TextView cancel = newButton(context, "取消");
        TextView ok = newButton(context, "确定");
        TextView title = new TextView(context);
        title.setText("选择地区");
        title.setTextColor(builder.titleTextColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(ok);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker picker : new NumberPicker[]{provincePicker, cityPicker, districtPicker}) {
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.addView(titleBar);
        panel.addView(wheels);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(builder.backgroundPop);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    ProvinceBean province = provinces.get(provincePicker.getValue());
                    CityBean city = province.getCityList().get(cityPicker.getValue());
                    DistrictBean district = city.getDistrictList().get(districtPicker.getValue());
                    listener.onSelected(province, city, district);
                }
            }
        });

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDistricts(0);
            }
        });

        selectDefaults();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void selectDefaults() {
        int p = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getName().equals(config.province)) {
                p = i;
            }
        }
        fill(provincePicker, provinces, p, config.provinceCyclic);

        List<CityBean> cities = provinces.get(p).getCityList();
        int c = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getName().equals(config.city)) {
                c = i;
            }
        }
        showCities(c);

        List<DistrictBean> districts = cities.get(c).getDistrictList();
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).getName().equals(config.district)) {
                showDistricts(i);
            }
        }
    }

    private void showCities(int selected) {
        fill(cityPicker, provinces.get(provincePicker.getValue()).getCityList(), selected, config.cityCyclic);
        showDistricts(0);
    }

    private void showDistricts(int selected) {
        CityBean city = provinces.get(provincePicker.getValue()).getCityList().get(cityPicker.getValue());
        fill(districtPicker, city.getDistrictList(), selected, config.districtCyclic);
    }

    private static void fill(NumberPicker picker, List<?> items, int selected, boolean cyclic) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).toString();
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(cyclic);
    }

    private NumberPicker newPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        int padding = dp(context, config.itemPadding);
        picker.setPadding(padding, 0, padding, 0);
        // NumberPicker has setTextColor and setTextSize only from API 29, so on older devices this
        // stub ignores the Builder's textColor and textSize and the wheels keep the theme's text.
        // The CityPicker library draws its own wheels and applies both settings on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(config.textColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.textSize,
                    context.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    private static TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#0c7fd2"));
        int padding = dp(context, 12);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private static List<ProvinceBean> loadData() {
        try (InputStream in = CityPickerView.class.getResourceAsStream(DATA_FILE);
             Reader reader = new InputStreamReader(in, "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }
}

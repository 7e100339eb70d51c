/*
 * Lists the cities from HomePresenter.loadCities in a plain ListView. A tapped city's id and name
 * are saved into BaseInfo, bus event 10013 is posted, and the page closes. The presenter answers
 * through onSuccess with the city list. The click handler reads the same list by position, so each
 * row's index matches its city.
 */
package ch999.app.UI.View;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ch999.home.presenter.HomeContract;
import com.ch999.home.presenter.HomePresenter;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.LocationCity;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import java.util.List;

import router.RouteAnnotation;

/**
 * The city page: the home area button (routes "City", "AllCity") and the "门店查询" shortcut open it.
 * It lists the server's cities; the one chosen becomes the city, as the location switch sets it.
 */
@RouteAnnotation({"City", "AllCity"})
public class CityActivity extends AppCompatActivity implements HomeContract {
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        new HomePresenter(this, this).loadCities();
    }

    @Override
    public void onSuccess(int type, boolean filter, Object data) {
        // The data is cast to the city list without checking type or filter. Rows are added in
        // list order, so a row's position is its index in cities.
        List<LocationCity.AreaBean> cities = (List<LocationCity.AreaBean>) data;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (LocationCity.AreaBean city : cities) adapter.add(city.getCountyName());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onCityChosen(cities.get(position)));
    }

    private void onCityChosen(LocationCity.AreaBean city) {
        // The id is stored as a string through concatenation: 53 becomes "53".
        BaseInfo.getInstance(this).update("cityid", "" + city.getCountyId());
        BaseInfo.getInstance(this).update("cityname", city.getCountyName());
        // Posted only after both updates, so listeners already read the new city.
        BusProvider.getInstance().post(new BusEvent(10013));
        finish();
    }
}

/*
 * Looks up the street and city data for a location with one tagged GET request, sending latitude
 * and longitude as query parameters and passing the parsed StreetDataForLoc to the callback.
 */
package api;

import android.content.Context;

import com.ch999.cart.model.Location;
import com.ch999.cart.model.StreetDataForLoc;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;

import config.EnvUtils;

/** Finds the city a place lies in. */
public class StreetApi {
    public void getStreetByLocation(Context context, Location location, ResultCallback<StreetDataForLoc> callback) {
        // The location is read at once, so it must not be null.
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/address/street").param("lat", location.getLatitude())
                .param("lng", location.getLongitude()).tag(context).build().execute(callback);
    }
}

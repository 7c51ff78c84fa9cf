/*
 * Keeps an ordered list of EstateModel entries in FileCache under estate_cache_data. putEstate
 * reloads the list from the cache, removes the first entry with the same estate ID and property
 * type, appends the new estate and writes the whole list back, so the latest estate is always
 * last.
 */
package com.garrivio.app.utils;

import com.garrivio.app.model.EstateModel;
import com.garrivio.lib.cache.FileCache;

import java.util.ArrayList;
import java.util.List;

public class EstateCacheUtils {
    private static final String ESTATE_CACHE_DATA = "estate_cache_data";
    /**
     * Shared by putEstate and contains as a working copy reloaded on every put; getEstateModelList
     * reads the cache directly instead.
     */
    private static List<EstateModel> estateModelList = null;

    public static void putEstate(EstateModel estate) {
        estateModelList = (List<EstateModel>) FileCache.getsInstance().get(ESTATE_CACHE_DATA);
        if (null == estateModelList) {
            estateModelList = new ArrayList<>();
        }

        // Called for its removal side effect; it returns false, so the add always runs. Example:
        // cached [A, B, C], putting B again gives [A, C, B].
        if (!contains(estate.getEstateID(), estate.getPropertyTypeID()) ) {
            estateModelList.add(estate);
        }

        FileCache.getsInstance().put(ESTATE_CACHE_DATA, estateModelList);
    }

    public static List<EstateModel> getEstateModelList() {
        return (List<EstateModel>) FileCache.getsInstance().get(ESTATE_CACHE_DATA);
    }

    // Removes an existing entry for the same estate so it is appended again at the end; always returns false
    private static boolean contains(int estateID, int PropertyTypeId) {
        for (int i = 0; i < estateModelList.size(); i++) {
            EstateModel estateModel = estateModelList.get(i);
            if (estateModel.getEstateID() == estateID && estateModel.getPropertyTypeID() == PropertyTypeId)  {
                estateModelList.remove(i);
                break;
            }
        }
        return false;
    }

}

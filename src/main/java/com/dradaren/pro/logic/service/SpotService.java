/*
 * Wraps the server's "spots" controller actions. Each public method builds a BaseRequest around a
 * small parameter object and calls the inherited getBaseResponseForAction with an action name and
 * a Gson TypeToken for the expected payload. It then checks the response for null, state and data
 * before unwrapping it. Some calls pass results on to SpotLogic to store spots and favorite flags.
 * The favorite calls hand failures reported as offline to JobLogic as queued jobs. Country, region
 * and subregion lists are kept in instance fields on the single shared instance, but only after a
 * successful fetch.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.Country;
import com.dradaren.pro.data.Image;
import com.dradaren.pro.data.Region;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.SpotPhotos;
import com.dradaren.pro.data.Subregion;
import com.dradaren.pro.jobs.Job;
import com.dradaren.pro.jobs.JobLogic;
import com.dradaren.pro.logic.SpotLogic;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.RegionsRequest;
import com.dradaren.pro.logic.service.request.SpotAddPhotoRequest;
import com.dradaren.pro.logic.service.request.SpotDeletePhotoRequest;
import com.dradaren.pro.logic.service.request.SpotRequest;
import com.dradaren.pro.logic.service.request.SpotsByCoordinatesRequest;
import com.dradaren.pro.logic.service.request.SpotsByDateRequest;
import com.dradaren.pro.logic.service.request.SubregionsRequest;
import com.dradaren.pro.logic.service.request.UserRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.CountryListResponse;
import com.dradaren.pro.logic.service.response.RegionListResponse;
import com.dradaren.pro.logic.service.response.SpotAddPhotoResponse;
import com.dradaren.pro.logic.service.response.SpotListResponse;
import com.dradaren.pro.logic.service.response.SpotResponse;
import com.dradaren.pro.logic.service.response.SubregionListResponse;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SpotService extends BaseService {

    private static final String TAG = "SpotService";

    /**
     * Lazily created shared instance; getInstance reads it without a lock, and only the
     * synchronized createInstance writes it.
     */
    private static SpotService INSTANCE = null;

    /**
     * Stays null until the first successful country fetch, so a failed call is retried on the next
     * call.
     */
    private List<Country> countriesCache = null;
    /**
     * Keyed by the Country object passed to getRegions; an entry is added only when the server
     * returned a non-null region list, which may be empty.
     */
    private HashMap<Country, List<Region>> regionsCache = new HashMap<Country, List<Region>>();
    /**
     * Same rule as regionsCache, keyed by the Region passed to getSubregions.
     */
    private HashMap<Region, List<Subregion>> subregionsCache = new HashMap<Region, List<Subregion>>();

    private SpotService() {
        super();
        // Names the controller that every action in this class is sent to, set before any request
        // can be made.
        this.controller = "spots";
    }

    /**
     * Runs under the class lock, so two threads that both saw a null INSTANCE in getInstance
     * create only one object; the inner check stops the second of them.
     */
    private static final synchronized void createInstance() {
        // Double check to prevent multiple calls
        if (INSTANCE == null) {
            INSTANCE = new SpotService();
        }
    }

    /**
     * The unlocked null check skips the lock once the instance exists.
     */
    public static final SpotService getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Returns null when the call fails or carries no spot. Unlike the list calls, the response's
     * state flag is not read here, only that the response, data and spot are non-null. A found
     * spot is stored in full through SpotLogic before it is returned.
     */
    public Spot findSpotById(int spotId) {

        Spot retrievedSpot = null;
        SpotRequest spotRequest = SpotRequest.createSpotRequest(spotId);
        BaseRequest<SpotRequest> baseRequest = new BaseRequest.BaseRequestBuilder<SpotRequest>().requestParameters(spotRequest).build();
        TypeToken<BaseResponse<SpotResponse>> typeToken =  new TypeToken<BaseResponse<SpotResponse>>() {};
        BaseResponse spotResponse = getBaseResponseForAction("get", baseRequest, typeToken);

        final boolean correctResponse = spotResponse != null && spotResponse.getData() != null && ((SpotResponse) spotResponse.getData()).getSpot() != null;
        if (correctResponse) {
            retrievedSpot = ((SpotResponse) spotResponse.getData()).getSpot();
            // Save the complete spot
            SpotLogic.getInstance().saveOrUpdateCompleteSpot(retrievedSpot);
        }
        return retrievedSpot;
    }

    public List<Spot> getFavoriteSpots(Integer userId) {
        List<Spot> retrievedSpots = null;

        // A null userId sends a request with no parameters, which the isYou check below treats as
        // a request for the current user's favorites.
        UserRequest userRequest = null;
        if (userId != null) {
            userRequest = UserRequest.createUserRequest(userId);
        }
        BaseRequest<UserRequest> baseRequest = new BaseRequest.BaseRequestBuilder<UserRequest>().requestParameters(userRequest).build();
        TypeToken<BaseResponse<SpotListResponse>> typeToken =  new TypeToken<BaseResponse<SpotListResponse>>() {};
        BaseResponse spotListResponse = getBaseResponseForAction("favorites", baseRequest, typeToken);

        final boolean correctResponse = spotListResponse != null && spotListResponse.isState() && spotListResponse.getData() != null;
        if (correctResponse) {
            retrievedSpots = ((SpotListResponse) spotListResponse.getData()).getSpots();
            // True for a null id, or when the id equals the current user's id. For example, userId
            // 7 with current user 7 replaces the stored favorites, while userId 8 only stores the
            // spots as basic spots.
            boolean isYou = userId == null || UserLogic.getInstance().getCurrentUser(false).getUserId() == userId.intValue();
            // Stored for every user, and before the favorite flags are touched, so the spots exist
            // locally when they are flagged.
            SpotLogic.getInstance().saveOrUpdateBasicSpots(retrievedSpots);
            if (isYou) {
                // The current user's favorites replace the stored ones
                SpotLogic.getInstance().quitAllFavorites();
                SpotLogic.getInstance().setSpotsAsFavorites(retrievedSpots);
            }
        }
        // Null when the request failed or its state was false.
        return retrievedSpots;
    }

    public boolean addNewSpotToGlassy(Spot newSpot) {
        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<Spot>().requestParameters(newSpot).build();
        TypeToken<BaseResponse<Object>> typeToken =  new TypeToken<BaseResponse<Object>>() {};
        BaseResponse response = null;
        // When the spot has a first photo, the image at the fixed
        // MyApplication.PATH_FOR_SPOT_IMAGE path is uploaded as the multipart part "image" along
        // with the spot fields. The photo object itself only decides whether an upload happens.
        if (newSpot.getFirstPhoto() != null) {
            List<String> files = new ArrayList<String>();
            files.add(MyApplication.PATH_FOR_SPOT_IMAGE);
            List<String> fileParameterNames = new ArrayList<String>();
            fileParameterNames.add("image");
            response = getBaseResponseForAction("add", baseRequest, files, fileParameterNames, typeToken);
        } else {
            response = getBaseResponseForAction("add", baseRequest, typeToken);
        }
        // False when no response came back; otherwise the server's state flag.
        return response != null ? response.isState() : false;
    }

    public boolean editSpot(Spot spotToEdit) {
        // forecast data is not sent
        spotToEdit.setForecast(null);
        spotToEdit.setForecastNow(null);
        spotToEdit.setForecastTide(null);

        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<Spot>().requestParameters(spotToEdit).build();
        TypeToken<BaseResponse<Object>> typeToken =  new TypeToken<BaseResponse<Object>>() {};
        BaseResponse response = getBaseResponseForAction("edit", baseRequest, typeToken);
        return response != null ? response.isState() : false;
    }

    /**
     * Once a list exists, returns that cached list itself, so every caller shares the same list
     * object. On failure it returns a new empty list and caches nothing.
     */
    public List<Country> getCountries() {
        List<Country> countries = null;

        if (countriesCache != null) {
            countries = countriesCache;
        } else {
            countries = new ArrayList<Country>();

            BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder().build();
            TypeToken<BaseResponse<CountryListResponse>> typeToken = new TypeToken<BaseResponse<CountryListResponse>>() {};
            BaseResponse countryListResponse = getBaseResponseForAction("getcountries", baseRequest, typeToken);
            if (countryListResponse != null && countryListResponse.isState() && countryListResponse.getData() != null) {
                List<Country> retrievedCountries = ((CountryListResponse) countryListResponse.getData()).getCountries();
                if (retrievedCountries != null) {
                    countries.addAll(retrievedCountries);

                    // Cached only when the payload held a list; an empty list from the server is
                    // cached too.
                    countriesCache = countries;
                }
            }
        }
        return countries;
    }
    /**
     * Same caching scheme as getCountries, one entry per country. The country must be non-null
     * because its id is read on a cache miss.
     */
    public List<Region> getRegions(Country country) {
        List<Region> regions = null;

        if (regionsCache.containsKey(country)) {
            regions = regionsCache.get(country);
        } else {
            regions = new ArrayList<Region>();
            RegionsRequest regionsRequest = RegionsRequest.create(country.getCountryId());
            BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<RegionsRequest>().requestParameters(regionsRequest).build();
            TypeToken<BaseResponse<RegionListResponse>> typeToken = new TypeToken<BaseResponse<RegionListResponse>>() {};
            BaseResponse regionListResponse = getBaseResponseForAction("getregions", baseRequest, typeToken);
            if (regionListResponse != null && regionListResponse.isState() && regionListResponse.getData() != null) {
                List<Region> retrievedRegions = ((RegionListResponse) regionListResponse.getData()).getRegions();
                if (retrievedRegions != null) {
                    regions.addAll(retrievedRegions);

                    regionsCache.put(country, regions);
                }
            }
        }
        return regions;
    }

    /**
     * Same caching scheme as getRegions, one entry per region, whose id is read on a miss.
     */
    public List<Subregion> getSubregions(Region region) {
        List<Subregion> subregions = null;

        if (subregionsCache.containsKey(region)) {
            subregions = subregionsCache.get(region);
        } else {
            subregions = new ArrayList<Subregion>();
            SubregionsRequest subregionsRequest = SubregionsRequest.create(region.getRegionId());
            BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<SubregionsRequest>().requestParameters(subregionsRequest).build();
            TypeToken<BaseResponse<SubregionListResponse>> typeToken = new TypeToken<BaseResponse<SubregionListResponse>>() {};
            BaseResponse subregionListResponse = getBaseResponseForAction("getsubregions", baseRequest, typeToken);
            if (subregionListResponse != null && subregionListResponse.isState() && subregionListResponse.getData() != null) {
                List<Subregion> retrievedSubregions = ((SubregionListResponse) subregionListResponse.getData()).getSubregions();
                if (retrievedSubregions != null) {
                    subregions.addAll(retrievedSubregions);

                    subregionsCache.put(region, subregions);
                }
            }
        }
        return subregions;
    }

    /**
     * Returns true only when the server confirms. An offline failure still returns false but
     * queues a retry job; any other failure is dropped.
     */
    public boolean addFavorite(Spot spot) {

        SpotRequest addFavoriteRequest = SpotRequest.createSpotRequest(spot.getSpotId());
        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<SpotRequest>().requestParameters(addFavoriteRequest).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse addFavoriteResponse = getBaseResponseForAction("addfavorite", baseRequest, typeToken);
        boolean success = addFavoriteResponse != null && addFavoriteResponse.isState();
        // A null response cannot be identified as offline, so it is not queued.
        if (! success && addFavoriteResponse != null && addFavoriteResponse.isOffline()) {
            // Queue an add favorite job
            addJobForAddFavorite(spot);
        }
        return success;
    }

    private void addJobForAddFavorite(Spot spot) {

        Integer spotId = spot.getSpotId();
        // The job payload is just the spot id written as JSON; for example, id 42 becomes the text
        // 42.
        String info = JSONReader.gson.toJson(spotId);
        Job job = Job.create("JOB_ADD_FAVORITE", info);

        JobLogic.getInstance().addJob(job);

    }

    /**
     * Never returns null: any failure or missing list gives an empty list. Nothing is cached or
     * stored locally.
     */
    public List<Spot> getSpotsByCoordinates(SpotsByCoordinatesRequest spotsRequestFilter) {
        List<Spot> spots = new ArrayList<Spot>();

        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<SpotsByCoordinatesRequest>().requestParameters(spotsRequestFilter).build();
        TypeToken<BaseResponse<SpotListResponse>> typeToken = new TypeToken<BaseResponse<SpotListResponse>>() {};
        BaseResponse spotListResponse = getBaseResponseForAction("getbycoords", baseRequest, typeToken);
        if (spotListResponse != null && spotListResponse.isState() && spotListResponse.getData() != null) {
            List<Spot> retrievedSpots = ((SpotListResponse) spotListResponse.getData()).getSpots();
            if (retrievedSpots != null) {
                spots.addAll(retrievedSpots);
            }
        }
        return spots;
    }

    public SpotPhotos getSpotPhotos(Spot spot) {

        // Returned unchanged when the request fails.
        SpotPhotos spotPhotos = SpotPhotos.getMockSpotPhotos();

        SpotRequest spotRequest = SpotRequest.createSpotRequest(spot.getSpotId());
        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<SpotRequest>().requestParameters(spotRequest).build();

        TypeToken<BaseResponse<SpotPhotos>> typeToken = new TypeToken<BaseResponse<SpotPhotos>>() {};
        BaseResponse spotPhotosResponse = getBaseResponseForAction("getphotos", baseRequest, typeToken);

        if (spotPhotosResponse != null && spotPhotosResponse.isState() && spotPhotosResponse.getData() != null) {
            spotPhotos = (SpotPhotos) spotPhotosResponse.getData();
            // complete final path to display image
            int i, size = spotPhotos.getSpotImages().size();
            for (i = 0; i < size; i++) {
                final String fullPath = Util.currentDomainImages() + spotPhotos.getSpotImages().get(i).getImageUrl();

                spotPhotos.getSpotImages().get(i).setImageUrl(fullPath);
            }
            size = spotPhotos.getSessionImages().size();
            for (i = 0; i < size; i++) {
                final String fullPath = Util.currentDomainImages() + spotPhotos.getSessionImages().get(i).getImageUrl();

                spotPhotos.getSessionImages().get(i).setImageUrl(fullPath);
            }
        }
        return spotPhotos;
    }

    /**
     * Mirrors addFavorite: returns true only on confirmation, and an offline failure is queued as
     * a JOB_REMOVE_FAVORITE job.
     */
    public boolean removeFavorite(Spot spot) {
        SpotRequest removeFavoriteRequest = SpotRequest.createSpotRequest(spot.getSpotId());
        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<SpotRequest>().requestParameters(removeFavoriteRequest).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse removeFavoriteResponse = getBaseResponseForAction("removefavorite", baseRequest, typeToken);
        boolean success = removeFavoriteResponse != null && removeFavoriteResponse.isState();
        if (! success && removeFavoriteResponse != null && removeFavoriteResponse.isOffline()) {
            addJobForRemoveFavorite(spot);
        }
        return success;
    }

    private void addJobForRemoveFavorite(Spot spot) {
        Integer spotId = spot.getSpotId();
        // Payload format is the same as the add-favorite job: the spot id as JSON.
        String info = JSONReader.gson.toJson(spotId);
        Job job = Job.create("JOB_REMOVE_FAVORITE", info);

        JobLogic.getInstance().addJob(job);
    }

        /**
         * Hands back the raw response without checks or storing anything. It may be null, so
         * callers must test it, its state and its data themselves.
         */
        public BaseResponse<SpotListResponse> getSpotsSinceLastUpdate(Date lastUpdate) {

        SpotsByDateRequest spotsByDateRequest = SpotsByDateRequest.create(lastUpdate);
        BaseRequest<SpotsByDateRequest> baseRequest = new BaseRequest.BaseRequestBuilder<SpotsByDateRequest>().requestParameters(spotsByDateRequest).build();
        TypeToken<BaseResponse<SpotListResponse>> typeToken = new TypeToken<BaseResponse<SpotListResponse>>() {};
        BaseResponse baseResponse = getBaseResponseForAction("updatelist", baseRequest, typeToken);

        return baseResponse;
    }

    /**
     * Uploads the file at imagePath as the part "image". Returns the new photo with its URL made
     * absolute, or null on failure.
     */
    public Image addSpotPhoto(Spot spot, String imagePath) {
        Image photo = null;
        SpotAddPhotoRequest spotAddPhotoRequest = SpotAddPhotoRequest.createSpotAddPhotoRequest(spot);
        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<>().requestParameters(spotAddPhotoRequest).build();

        List<String> files = new ArrayList<String>();
        files.add(imagePath);
        List<String> fileParameterNames = new ArrayList<>();
        fileParameterNames.add("image");
        TypeToken<BaseResponse<SpotAddPhotoResponse>> typeToken =  new TypeToken<BaseResponse<SpotAddPhotoResponse>>() {};
        BaseResponse baseResponse = getBaseResponseForAction("addphoto", baseRequest, files, fileParameterNames, typeToken);
        if (baseResponse != null && baseResponse.isState() && baseResponse.getData() != null) {
            photo = ((SpotAddPhotoResponse)baseResponse.getData()).getPhoto();
            // complete final path to display image
            final String fullPath = Util.currentDomainImages() + photo.getImageUrl();
            photo.setImageUrl(fullPath);
        }
        return photo;
    }

    public boolean deleteSpotPhoto(int spotId, int photoId) {
        SpotDeletePhotoRequest spotDeletePhotoRequest = SpotDeletePhotoRequest.createSpotDeletePhotoRequest(spotId, photoId);
        BaseRequest baseRequest = new BaseRequest.BaseRequestBuilder<>().requestParameters(spotDeletePhotoRequest).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse response = getBaseResponseForAction("removephoto", baseRequest, typeToken);
        // False when no response came back; otherwise the server's state flag.
        return response != null ? response.isState() : false;
    }

}

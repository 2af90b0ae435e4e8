/*
 * Wraps the server's store actions: fetching countries, products, order statuses and the current
 * order, and sending buy, whitelist, cancel and invoice requests. One lazily created instance is
 * shared, and it keeps the country and product lists in memory after their first successful fetch,
 * so later calls return the same list objects without a server call. Every other method issues a
 * fresh request each time and either unpacks one field from the response data, returning null when
 * any level is missing, or returns the whole response. None of the unpacking checks here look at
 * the response's state flag.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.OrderCountry;
import com.dradaren.pro.data.OrderStatus;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.CancelOrderRequest;
import com.dradaren.pro.logic.service.request.OrderRequest;
import com.dradaren.pro.logic.service.request.OrderTokenRequest;
import com.dradaren.pro.logic.service.request.SendInvoiceRequest;
import com.dradaren.pro.logic.service.request.WhiteListRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.BuyResponse;
import com.dradaren.pro.logic.service.response.GetOrderResponse;
import com.dradaren.pro.logic.service.response.OrderCountriesResponse;
import com.dradaren.pro.logic.service.response.ProductsResponse;
import com.dradaren.pro.logic.service.response.StatusListResponse;
import com.dradaren.pro.smartwatch.OrderProduct;
import com.dradaren.pro.smartwatch.model.OrderData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The app's orders service interface.
 *
 * It will request different operations to the REST services
 * interface and process returned data (countries and products are cached in memory)
 *
 */
public class OrderService extends BaseService {

    private static final String TAG = "PreorderService";

    /**
     * Stays null until the first getInstance call.
     */
    private static OrderService INSTANCE = null;

    /**
     * Set only by getCountries after a response with a non-null country list; nothing here clears
     * it.
     */
    private List<OrderCountry> countriesCache;
    /**
     * Set by getProducts; an empty stored list counts as missing and triggers a new fetch.
     */
    private List<OrderProduct> productsCache;

    private synchronized static void createInstance()
    {
        // Checked again under the class lock, so threads that both saw null in getInstance still
        // create a single service.
        if (INSTANCE == null) {
            INSTANCE = new OrderService();
        }
    }

    public static final OrderService getInstance()
    {
        // This unlocked check skips the synchronized call once the instance exists.
        if(INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    private OrderService()
    {
        // The inherited controller field is set here, before any action call on this instance can
        // run.
        controller = "store";
    }

    public List<OrderCountry> getCountries() {
        List<OrderCountry> countries = null;
        // Only null triggers a request, so once set the cache is returned for the life of the
        // instance, even when it holds an empty list.
        if(countriesCache == null)
        {
            BaseRequest<Object> countriesRequest = new BaseRequest.BaseRequestBuilder().build();
            TypeToken<BaseResponse<OrderCountriesResponse>> countriesResponseType = new TypeToken<BaseResponse<OrderCountriesResponse>>(){};
            BaseResponse<OrderCountriesResponse> countriesResponses = getBaseResponseForAction("getcountries", countriesRequest, countriesResponseType);

            // If the response, its data or the list is missing, countries stays null and the cache
            // is left untouched, so the next call asks the server again.
            boolean areCountriesValid = (countriesResponses != null && countriesResponses.getData() != null && countriesResponses.getData().getCountries() != null);
            if(areCountriesValid) {
                countries = countriesResponses.getData().getCountries();
                // The cache and the return value are the same list object, so a caller that
                // modifies the returned list changes what later callers get.
                countriesCache = countries;
            }
        }
        else
        {
            countries = countriesCache;
        }

        return countries;
    }

    /**
     * Calls getorder with no parameters; the overload below sends a token instead. The result is
     * null whenever the response, its data or the order is missing.
     */
    public OrderData getOrder() {

        OrderData orderData = null;

        BaseRequest<Object> orderRequest = new BaseRequest.BaseRequestBuilder().build();
        TypeToken<BaseResponse<GetOrderResponse>> orderRequestType = new TypeToken<BaseResponse<GetOrderResponse>>(){};
        BaseResponse<GetOrderResponse> preorderResponse = getBaseResponseForAction("getorder", orderRequest, orderRequestType);
        if(preorderResponse != null && preorderResponse.getData() != null && preorderResponse.getData().getOrderData() != null) {
            orderData = preorderResponse.getData().getOrderData();
        }


        return orderData;
    }

    public OrderData getOrder(String token) {
        OrderData orderData = null;

        // Same action and null checks as getOrder(), but the token is sent as the request
        // parameters.
        BaseRequest<OrderTokenRequest> orderRequest = new BaseRequest.BaseRequestBuilder().requestParameters(OrderTokenRequest.create(token)).build();
        TypeToken<BaseResponse<GetOrderResponse>> orderRequestType = new TypeToken<BaseResponse<GetOrderResponse>>(){};
        BaseResponse<GetOrderResponse> preorderResponse = getBaseResponseForAction("getorder", orderRequest, orderRequestType);
        if(preorderResponse != null && preorderResponse.getData() != null && preorderResponse.getData().getOrderData() != null) {
            orderData = preorderResponse.getData().getOrderData();
        }


        return orderData;
    }

    public List<OrderProduct> getProducts() {
        List<OrderProduct> products = null;
        // Example: if the first fetch returns an empty list, the cache is set to it, but the next
        // call sees size 0 and fetches again, unlike getCountries, which would keep returning the
        // empty list.
        if(productsCache == null || productsCache.size() == 0)
        {
            BaseRequest<Object> productsRequest = new BaseRequest.BaseRequestBuilder().build();
            TypeToken<BaseResponse<ProductsResponse>> productsResponseType = new TypeToken<BaseResponse<ProductsResponse>>(){};

            BaseResponse<ProductsResponse> productsResponse = getBaseResponseForAction("getproducts", productsRequest, productsResponseType);

            // On a missing response, data or list, null is returned and the cache keeps its old
            // value.
            boolean areProductsValid = (productsResponse != null && productsResponse.getData() != null && productsResponse.getData().getProducts() != null);
            if(areProductsValid) {
                products = productsResponse.getData().getProducts();
                productsCache = products;
            }
        }
        else
        {
            products = productsCache;
        }

        return products;
    }

    /**
     * Not cached: each call goes to the server for getstatus and returns null if any level of the
     * response is missing.
     */
    public List<OrderStatus> getStatusList() {
        List<OrderStatus> statusList = null;

        BaseRequest<Object> statusListRequest = new BaseRequest.BaseRequestBuilder().build();
        TypeToken<BaseResponse<StatusListResponse>> statusListResponseType = new TypeToken<BaseResponse<StatusListResponse>>(){};
        BaseResponse<StatusListResponse> productsResponse = getBaseResponseForAction("getstatus", statusListRequest, statusListResponseType);

        if(productsResponse != null && productsResponse.getData() != null && productsResponse.getData().getStatusList() != null) {
            statusList = productsResponse.getData().getStatusList();
        }


        return statusList;
    }

    /**
     * The order is converted by OrderRequest.createOrderRequest, and the whole response comes back
     * so the caller can inspect state and BuyResponse itself.
     */
    public BaseResponse<BuyResponse> sendOrder(OrderData orderData) {

        OrderRequest pr = OrderRequest.createOrderRequest(orderData);

        BaseRequest<OrderRequest> orderRequest = new BaseRequest.BaseRequestBuilder().
                requestParameters(pr).
                build();

        TypeToken<BaseResponse<BuyResponse>> buyResponseType = new TypeToken<BaseResponse<BuyResponse>>(){};

        BaseResponse<BuyResponse> buyResponse = getBaseResponseForAction("buy", orderRequest, buyResponseType);

        return buyResponse;
    }

    public BaseResponse<Object> sendEmailToWhitelist(String email, OrderCountry country) {

        // country must not be null, since its id is read here; only the email and that id are put
        // in the request.
        WhiteListRequest data = WhiteListRequest.createWhiteListRequest(email, country.getCountryId());

        BaseRequest<WhiteListRequest> whitelistRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(data)
                .build();

        TypeToken<BaseResponse<Object>> whiteListResponseType = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> whiteListResponse = getBaseResponseForAction("addtowhitelist", whitelistRequest, whiteListResponseType);

        return whiteListResponse;
    }

    public BaseResponse<Object> cancelOrder(OrderData orderData) {

        // The cancel request is built from the whole order data; no cache or local state is
        // touched, and the raw response is returned.
        CancelOrderRequest data = CancelOrderRequest.create(orderData);

        BaseRequest<CancelOrderRequest> cancelOrderRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(data)
                .build();

        TypeToken<BaseResponse<Object>> cancelOrderResponseType = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> cancelOrderResponse = getBaseResponseForAction("cancel", cancelOrderRequest, cancelOrderResponseType);

        return cancelOrderResponse;
    }

    public BaseResponse<Object> sendInvoice(OrderData orderData) {


        // Built from the order like cancelOrder, sent as sendinvoice, and returned without any
        // local change.
        SendInvoiceRequest data = SendInvoiceRequest.create(orderData);

        BaseRequest<SendInvoiceRequest> sendInvoiceRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(data)
                .build();

        TypeToken<BaseResponse<Object>> sendInvoiceResponseType = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> sendInvoiceResponse = getBaseResponseForAction("sendinvoice", sendInvoiceRequest, sendInvoiceResponseType);

        return sendInvoiceResponse;

    }

}

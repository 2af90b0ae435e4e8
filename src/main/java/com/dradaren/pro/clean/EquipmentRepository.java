/*
 * Keeps a user's equipment in sync between a remote service, reached through a Retrofit-built
 * EquipmentService, and the local GlassyDatabase, and reports each outcome to a ResponseListener.
 * Network calls run on the io scheduler and deliver on the Android main thread through
 * CallbackWrapper. Successful remote writes are mirrored into the database by private helpers that
 * start their own background subscriptions. Database reads rebuild a complete item by zipping its
 * features, resources, type, model and shaper back onto the stored row. The default flag is kept
 * on one local row by clearing all defaults before one is marked, and no subscription is kept, so
 * callers learn outcomes only through listeners or logs.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.EquipmentFeature;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentResource;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.database.EquipmentType;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackWrapper;
import com.dradaren.pro.net.EquipmentService;
import com.dradaren.pro.net.request.EquipmentItemRequest;
import com.dradaren.pro.net.request.EquipmentModelRequest;
import com.dradaren.pro.net.request.EquipmentShaperRequest;
import com.dradaren.pro.net.request.EquipmentWrapper;
import com.dradaren.pro.net.response.DeleteEquipmentItemResponse;
import com.dradaren.pro.net.response.DeleteEquipmentResourceResponse;
import com.dradaren.pro.net.response.EquipmentModelResponse;
import com.dradaren.pro.net.response.EquipmentShaperResponse;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class EquipmentRepository extends Repository {
    /**
     * Held from injection; the shown code reaches the service only through equipmentService, which
     * is built from it in the constructor.
     */
    private Retrofit retrofit;
    private SharedPreferences sharedPreferences;
    /**
     * Retrofit proxy created once in the constructor; every remote call in this class goes through
     * it.
     */
    private EquipmentService equipmentService;
    /**
     * Source of equipmentDao(), which all local reads and writes use.
     */
    private GlassyDatabase glassyDatabase;

    private static final String TAG = "EquipmentRepository";
    /**
     * Shared immutable empty lists, used as the fallback when a feature or resource lookup yields
     * nothing. Items merged with them hold these very instances, so adding to an item's features
     * or resources afterwards throws UnsupportedOperationException.
     */
    private List<EquipmentFeature> emptyFeatures = Collections.emptyList();
    private List<EquipmentResource> emptyResource = Collections.emptyList();

    /**
     * Wires the injected dependencies, builds the EquipmentService proxy from the Retrofit
     * instance, and stores the Application in the field inherited from Repository.
     */
    @Inject
    public EquipmentRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        this.glassyDatabase = glassyDatabase;
        this.equipmentService = retrofit.create(EquipmentService.class);
        this.application = application;
    }


    /**
     * Fetches equipment from the server only. It passes save=false, so the list goes to the
     * listener and nothing is written to the database.
     */
    public void getEquipments(int userId, int proId, ResponseListener<List<EquipmentItem>> responseListener) {
        getEquipmentsRemote(userId, proId,false,responseListener);
    }

    /**
     * Requests the equipment list with the current token and passes the result to an optional
     * listener. When save is true, the same list is also written to the database in the
     * background. A null listener is allowed; the result is then only saved or logged.
     */
    public void getEquipmentsRemote(int userId, int proId, boolean save, ResponseListener<List<EquipmentItem>> responseListener) {
        String token = TokenManager.getInstance().getToken();
        // A proId of -1 is rewritten before the request. For example, a call with proId -1 sends
        // 10000, while any other value, such as 42, is sent unchanged.
        if (proId == -1) proId = 10000;
        equipmentService.getEquipments(token, 1, userId, false, proId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<List<EquipmentItem>>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(List<EquipmentItem> equipments) {
                        // Null check so the method can be used purely to refresh the cache.
                        // getMyEquipments always passes its own listener, so its callers are
                        // notified twice.
                        if (responseListener != null) {
                            responseListener.responseSuccessful(equipments);
                        }
                        // Saving runs after the listener has been called and finishes later on its
                        // own io subscription, so a listener cannot rely on the rows already being
                        // stored.
                        if (save) {
                            saveEquipment(equipments);
                        }

                        Log.e(TAG,"equipments:"+equipments.size());
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        if (responseListener != null) {
                            responseListener.responseFailed(error);
                        }
                        Log.e(TAG,"equimpents:"+error);

                    }
                });


    }

    /**
     * Writes each server item and its related rows in one io-thread stream; flatMap runs the DAO
     * calls off the main thread because the whole chain is subscribed on io. An exception from any
     * DAO call ends the stream through onError, so items after the failing one are not saved.
     * Results are only logged; no caller is told.
     */
    private void saveEquipment(List<EquipmentItem> equipments){
        Observable.fromIterable(equipments)
                .flatMap((Function<EquipmentItem, ObservableSource<EquipmentItem>>) equipmentItem -> {
                    // Type, model and shaper rows are inserted before the item that refers to
                    // them, so the ids copied below point at rows that already exist.
                    if(equipmentItem.getEquipment_type()!=null){
                        glassyDatabase.equipmentDao().insertType(equipmentItem.getEquipment_type());
                    }
                    if(equipmentItem.getEquipment_model()!=null){
                        glassyDatabase.equipmentDao().insertModel(equipmentItem.getEquipment_model());
                    }
                    if(equipmentItem.getEquipment_shaper()!=null){
                        glassyDatabase.equipmentDao().insertShaper(equipmentItem.getEquipment_shaper());
                    }

                    // The item row stores only the referenced ids. These assignments copy them out
                    // of the nested objects, and loadFullEquipment later uses them to look the
                    // objects up again.
                    if (equipmentItem.getEquipment_type() != null) {
                        equipmentItem.equipment_type_id = equipmentItem.getEquipment_type().id;
                    }
                    if (equipmentItem.getEquipment_shaper() != null) {
                        equipmentItem.equipment_shaper_id = equipmentItem.getEquipment_shaper().id;
                    }
                    if (equipmentItem.getEquipment_model() != null) {
                        equipmentItem.equipment_model_id = equipmentItem.getEquipment_model().id;
                    }
                    // Only an item that carries is_default clears the local defaults, so it ends
                    // up as the only default row.
                    if (equipmentItem.is_default) glassyDatabase.equipmentDao().unSetDefault();
                    glassyDatabase.equipmentDao().insert(equipmentItem);
                    // Features arrive without their owner's id. Stamping each one with the item id
                    // links them to the row just inserted; a null feature list skips this and
                    // inserts nothing.
                    if (equipmentItem.getFeatures() != null) {
                        for (EquipmentFeature feature : equipmentItem.getFeatures()) {
                            feature.setEquipmentId(equipmentItem.getId());
                        }
                        glassyDatabase.equipmentDao().insertFeatures(equipmentItem.getFeatures());
                    }

                    // Existing resources are always removed first, so the stored set matches the
                    // server's. An item that arrives with null resources therefore ends up with
                    // none locally.
                    glassyDatabase.equipmentDao().deleteResourcesById(equipmentItem.id);
                    if (equipmentItem.getResources() != null) {
                        glassyDatabase.equipmentDao().insertResources(equipmentItem.getResources());
                    }

                    // Re-emits the item once so the downstream observer sees one onNext for each
                    // saved item, then completes.
                    return Observable.create(emitter -> {
                        emitter.onNext(equipmentItem);
                        emitter.onComplete();

                    });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<EquipmentItem>() {
                    @Override
                    public void onNext(EquipmentItem equipmentItem) {
                        Log.i(TAG, "Equipments saved in database");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to save equipments", e);

                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "Equipments saved in database");
                    }
                });

    }

    /**
     * Local counterpart of updateEquipmentItemRemote. It runs as a single background Completable
     * and updates the existing row instead of inserting one. Errors are only logged.
     */
    private void updateEquipment(EquipmentItem equipmentItem){
        Completable.fromAction(()->{
            if (equipmentItem.getEquipment_type() != null) {
                equipmentItem.equipment_type_id = equipmentItem.getEquipment_type().id;
            }
            if (equipmentItem.getEquipment_shaper() != null) {
                equipmentItem.equipment_shaper_id = equipmentItem.getEquipment_shaper().id;
            }
            if (equipmentItem.getEquipment_model() != null) {
                equipmentItem.equipment_model_id = equipmentItem.getEquipment_model().id;
            }
            // The foreign-key ids above are filled in first because update writes the row exactly
            // as the object holds it.
            glassyDatabase.equipmentDao().update(equipmentItem);
            if (equipmentItem.getFeatures() != null) {
                for (EquipmentFeature feature : equipmentItem.getFeatures()) {
                    feature.setEquipmentId(equipmentItem.getId());
                }
                glassyDatabase.equipmentDao().insertFeatures(equipmentItem.getFeatures());
            }
            // Unlike saveEquipment, old resources are replaced only when the item carries a
            // resource list; a null list leaves the stored resources untouched.
            if (equipmentItem.getResources() != null) {
                glassyDatabase.equipmentDao().deleteResourcesById(equipmentItem.id);
                glassyDatabase.equipmentDao().insertResources(equipmentItem.getResources());
            }
            // Clears every local default, then asks the server to mark this item. Once the server
            // confirms, updateDefault marks the row locally, so for a short time no row is the
            // default. The server call starts from this io thread.
            if(equipmentItem.is_default){
                glassyDatabase.equipmentDao().unSetDefault();
                setDefault(equipmentItem,null);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.e(TAG, "Equipments saved in database");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to save equipments", e);

                    }
                });


    }

    /**
     * Reads the stored items for proId. If any are found, they are expanded and delivered, and a
     * remote refresh is also started. If the list is empty, only the refresh runs. The remote call
     * always uses 10000 and saves its result, so the listener can be called twice, once for the
     * local list and once for the server list, in whichever order the two asynchronous paths
     * finish.
     */
    public void getMyEquipments(int userId, int proId, boolean remote, ResponseListener<List<EquipmentItem>> responseListener) {
        glassyDatabase.equipmentDao().getEquipments(proId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<EquipmentItem>>() {
                    @Override
                    public void onSuccess(@NonNull List<EquipmentItem> items) {
                        Log.e(TAG,"my equipments:"+items.size());
                        if(items.size() > 0){
                            loadFullEquipment(items,responseListener);
                            getEquipmentsRemote(userId, 10000,true, responseListener);

                        }else{
                            getEquipmentsRemote(userId, 10000,true, responseListener);
                        }
                    }

                    // Database errors are only logged; the listener is not told and no remote
                    // fetch is tried.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG,"Failed to get equipments from database",e);

                    }

                    // A query that completes without a value reaches only this empty method, so
                    // neither the listener nor the remote fetch runs.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Rebuilds one stored item. Each of the five lookups is wrapped in defaultIfEmpty, so a
     * missing row does not stop the zip. Missing lists become the shared empty lists, and a
     * missing type, model or shaper becomes a freshly constructed object. For example, an item
     * whose shaper id has no row comes back with a new EquipmentShaper rather than null.
     */
    private void loadFullEquipment(EquipmentItem equipmentItem, ResponseListener<EquipmentItem> responseListener) {
        Maybe.zip(
                glassyDatabase.equipmentDao().getFeatures(equipmentItem.getId()).defaultIfEmpty(emptyFeatures),
                glassyDatabase.equipmentDao().getResources(equipmentItem.getId()).defaultIfEmpty(emptyResource),
                glassyDatabase.equipmentDao().getType(equipmentItem.equipment_type_id).defaultIfEmpty(new EquipmentType()),
                glassyDatabase.equipmentDao().getModel(equipmentItem.equipment_model_id).defaultIfEmpty(new EquipmentModel()),
                glassyDatabase.equipmentDao().getShaper(equipmentItem.equipment_shaper_id).defaultIfEmpty(new EquipmentShaper()),
                (features, resources, equipment_type, equipment_model, equipment_shaper) ->
                        mergeEquipment(equipmentItem, features, resources, equipment_type, equipment_model, equipment_shaper))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<EquipmentItem>() {
                    @Override
                    public void onSuccess(EquipmentItem equipmentItem) {
                        Log.e(TAG, "default2:"+equipmentItem);
                       responseListener.responseSuccessful(equipmentItem);
                    }

                    // Any lookup error is turned into an APIError with code 100 and the
                    // throwable's message, so listeners receive one error type for both network
                    // and database failures.
                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG, "failed", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * List form of the single-item expansion above. Each item's five lookups are zipped, flatMap
     * merges the results, and toList collects them. Because flatMap does not keep order, the
     * delivered list can come back in a different order than the input. One failed lookup fails
     * the whole list.
     */
    private void loadFullEquipment(List<EquipmentItem> equipments, ResponseListener<List<EquipmentItem>> responseListener) {
        Observable.fromIterable(equipments)
                .flatMap((Function<EquipmentItem, ObservableSource<EquipmentItem>>) equipmentItem ->
                        Maybe.zip(
                       glassyDatabase.equipmentDao().getFeatures(equipmentItem.getId()).defaultIfEmpty(emptyFeatures),
                       glassyDatabase.equipmentDao().getResources(equipmentItem.getId()).defaultIfEmpty(emptyResource),
                       glassyDatabase.equipmentDao().getType(equipmentItem.equipment_type_id).defaultIfEmpty(new EquipmentType()),
                       glassyDatabase.equipmentDao().getModel(equipmentItem.equipment_model_id).defaultIfEmpty(new EquipmentModel()),
                       glassyDatabase.equipmentDao().getShaper(equipmentItem.equipment_shaper_id).defaultIfEmpty(new EquipmentShaper()),
                       (features, resources, equipment_type, equipment_model, equipment_shaper) ->
                               mergeEquipment(equipmentItem, features, resources, equipment_type, equipment_model, equipment_shaper))
                .toObservable())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<EquipmentItem>>() {
                    @Override
                    public void onSuccess(List<EquipmentItem> equipments) {
                        responseListener.responseSuccessful(equipments);
                        Log.e(TAG, "database:"+equipments.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG, "failed", e);
                    }
                });
    }

    /**
     * Attaches the looked-up parts to the given item in place and returns the same instance. The
     * caller's object is changed rather than copied.
     */
    private EquipmentItem mergeEquipment(EquipmentItem equipmentItem,
                                         List<EquipmentFeature> features,
                                         List<EquipmentResource> equipmentResources,
                                         EquipmentType equipment_type,
                                         EquipmentModel equipment_model,
                                         EquipmentShaper equipment_shaper) {

        equipmentItem.setFeatures(features);
        equipmentItem.setResources(equipmentResources);
        equipmentItem.setEquipment_type(equipment_type);
        equipmentItem.setEquipment_model(equipment_model);
        equipmentItem.setEquipment_shaper(equipment_shaper);
        return equipmentItem;
    }

    /**
     * Fetches one item by id and writes its row with insert before handing it to the listener. The
     * insert runs on the main thread, because the callback comes after observeOn. Only the item
     * row is written here; its features, resources, type, model and shaper are not saved.
     */
    public void getEquipmentRemote(int id, ResponseListener<EquipmentItem> responseListener) {
        String token = TokenManager.getInstance().getToken();
        equipmentService.getEquipmentItem(token, 1, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<EquipmentItem>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(EquipmentItem equipmentItem) {
                        glassyDatabase.equipmentDao().insert(equipmentItem);
                        responseListener.responseSuccessful(equipmentItem);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);

                    }
                });
    }


    /**
     * Returns the stored row as it is, without the features, resources or related objects that
     * loadFullEquipment adds. If no row exists, or an error occurs, the listener is never called;
     * errors are only logged.
     */
    public void getEquipment(int id, ResponseListener<EquipmentItem> responseListener) {
        glassyDatabase.equipmentDao().getEquipment(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<EquipmentItem>() {
                    @Override
                    public void onSuccess(EquipmentItem item) {
                        responseListener.responseSuccessful(item);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to get equipment from database", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the row marked as default and then expands it with loadFullEquipment, which calls the
     * listener. If no row is the default, the Maybe completes empty and the listener is not
     * called.
     */
    public void getEquipmentDefault(ResponseListener<EquipmentItem> responseListener) {
        glassyDatabase.equipmentDao().getEquipmentDefault()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<EquipmentItem>() {
                    @Override
                    public void onSuccess(EquipmentItem item) {
                        Log.e(TAG, "default:"+item);
                        loadFullEquipment(item,responseListener);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to get equipment default from database", e);
                        responseListener.responseFailed(new APIError(100,e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Pass-through of the server's type list; nothing is cached locally.
     */
    public void getEquipmentTypes(ResponseListener<List<EquipmentType>> responseListener) {
        String token = TokenManager.getInstance().getToken();
        equipmentService.getTypes(token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<List<EquipmentType>>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(List<EquipmentType> equipmentTypes) {
                        responseListener.responseSuccessful(equipmentTypes);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);

                    }
                });
    }

    /**
     * Pass-through of the server's model list; nothing is cached locally.
     */
    public void getEquipmentModels(ResponseListener<List<EquipmentModel>> responseListener) {
        String token = TokenManager.getInstance().getToken();
        equipmentService.getModels(token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<List<EquipmentModel>>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(List<EquipmentModel> equipmentModels) {
                        responseListener.responseSuccessful(equipmentModels);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);

                    }
                });
    }

    /**
     * Pass-through of the server's shaper list; nothing is cached locally.
     */
    public void getEquipmentShapersRemote(ResponseListener<List<EquipmentShaper>> responseListener) {
        String token = TokenManager.getInstance().getToken();
        equipmentService.getShapers(token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<List<EquipmentShaper>>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(List<EquipmentShaper> equipmentShapers) {
                        responseListener.responseSuccessful(equipmentShapers);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);

                    }
                });


    }

    /**
     * Creates a shaper on the server from a name alone and returns the shaper unwrapped from the
     * response. The result is not stored locally.
     */
    public void addShaperRemote(String name, ResponseListener<EquipmentShaper> responseListener) {
        String token = TokenManager.getInstance().getToken();
        EquipmentShaperRequest shaperRequest = new EquipmentShaperRequest(name);
        equipmentService.addShaper(token, 1, shaperRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<EquipmentShaperResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(EquipmentShaperResponse shaperResponse) {
                        responseListener.responseSuccessful(shaperResponse.getEquipmentShaper());
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);

                    }
                });
    }

    /**
     * Creates a model on the server from a name alone and returns the model unwrapped from the
     * response. The result is not stored locally.
     */
    public void addModelRemote(String name, ResponseListener<EquipmentModel> responseListener) {
        String token = TokenManager.getInstance().getToken();
        EquipmentModelRequest modelRequest = new EquipmentModelRequest(name);
        equipmentService.addModel(token, 1, modelRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<EquipmentModelResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(EquipmentModelResponse modelResponse) {
                        responseListener.responseSuccessful(modelResponse.getEquipmentModel());
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);

                    }
                });
    }



    /**
     * Posts a new item and caches the server's returned copy through saveEquipment. Saving and any
     * default change run in the background while the listener receives the server's item right
     * away.
     */
    public void addEquipmentItemRemote(int proId, EquipmentItem equipmentItem, ResponseListener<EquipmentItem> responseListener) {
        String token = TokenManager.getInstance().getToken();
        EquipmentItemRequest itemRequest = new EquipmentItemRequest(equipmentItem, proId, 1);
        equipmentService.addEquipmentItem(token, 1, proId, itemRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<EquipmentWrapper>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(EquipmentWrapper equipmentWrapper) {
                        List<EquipmentItem> equipments = new ArrayList<>();
                        equipments.add(equipmentWrapper.getEquipment());
                        saveEquipment(equipments);
                        // The default flag and the id sent to setDefault are read from the
                        // caller's object, not from the returned equipment.
                        if(equipmentItem.is_default){
                            setDefault(equipmentItem,null);
                        }
                        responseListener.responseSuccessful(equipmentWrapper.getEquipment());
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                    }
                });


    }

    /**
     * Starts one server delete for each resource, each on its own io subscription, and re-emits
     * the resource at once without waiting for the outcome. toList therefore succeeds as soon as
     * every request has been started, and the listener receives true even if a delete later fails;
     * such failures are only logged. Local rows are not touched. An empty input list gives an
     * immediate true.
     */
    public void deleteEquipmentResource(List<EquipmentResource> equipmentResources,ResponseListener<Boolean> responseListener) {
        Observable.fromIterable(equipmentResources)
                .flatMap((Function<EquipmentResource, ObservableSource<EquipmentResource>>) equipmentResource -> {
                    equipmentService.deleteEquipmentItemResource(TokenManager.getInstance().getToken(), 1, equipmentResource.equipment_item, equipmentResource.id)
                            .subscribeOn(Schedulers.io())
                            .subscribe(response -> { }, e -> Log.e(TAG, "Failed deleting equipment resource", e));
                    return Observable.create(emitter -> {
                        emitter.onNext(equipmentResource);
                        emitter.onComplete();
                    });
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<EquipmentResource>>() {
                    @Override
                    public void onSuccess(List<EquipmentResource> deleted) {
                        responseListener.responseSuccessful(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                        responseListener.responseFailed(new APIError(100,e.getMessage()));
                    }
                });

    }

    /**
     * Sends the edited item to the server. On success, the caller's object, not the server's
     * response, is written locally through updateEquipment and passed to the listener. The local
     * write finishes after the listener is called.
     */
    public void updateEquipmentItemRemote(int proId, EquipmentItem equipmentItem, ResponseListener<EquipmentItem> responseListener) {
        String token = TokenManager.getInstance().getToken();
        EquipmentItemRequest itemRequest = new EquipmentItemRequest(equipmentItem, proId, 1);
        equipmentService.updateEquipmentItem(token, 1, equipmentItem.getId(),itemRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<EquipmentItem>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(EquipmentItem item) {
                        updateEquipment(equipmentItem);
                        Log.e(TAG,"saved:"+equipmentItem);
                        responseListener.responseSuccessful(equipmentItem);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG,error.toString());
                    }
                });


    }

    /**
     * Uploads a file as a multipart form. The part is named "resource" and uses the file's own
     * name, and a fixed description goes alongside it. On success the returned resource is stored
     * locally and passed on.
     */
    public void uploadPhoto(int id, File file, ResponseListener<EquipmentResource> responseListener) {
        String token = TokenManager.getInstance().getToken();
        Log.e(TAG, "uploading " + id + " from " + file.getAbsolutePath());
        RequestBody description = RequestBody.create(MultipartBody.FORM, "checkin photo");
        RequestBody bodyFile = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("resource", file.getName(), bodyFile);


        equipmentService.addEquipmentItemResource(token, 1, id, description, bodyPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<EquipmentResource>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(EquipmentResource equipmentResource) {
                        // Sets the owning item id from the id used in the request before storing
                        // it, so the row is linked to that item whatever the response carried.
                        equipmentResource.setEquipment_item_id(id);
                        insertEquipmentResourceInDb(equipmentResource);

                        responseListener.responseSuccessful(equipmentResource);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());
                    }

                });
    }

    /**
     * Inserts one resource row on io. The returned value is ignored, and errors are only logged.
     */
    private void insertEquipmentResourceInDb(EquipmentResource equipmentResource) {

        Observable.fromCallable(() -> glassyDatabase.equipmentDao().insertResource(equipmentResource))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed inserting equipment resource", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes on the server first and removes the local row only after the server succeeds, so a
     * failed request leaves the cache unchanged.
     */
    public void deleteEquipmentItem(EquipmentItem equipmentItem, ResponseListener<DeleteEquipmentItemResponse> responseListener) {
        String token = TokenManager.getInstance().getToken();
        equipmentService.deleteEquipmentItem(token, 1, equipmentItem.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<DeleteEquipmentItemResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(DeleteEquipmentItemResponse response) {
                        deleteEquipmentItemInDb(equipmentItem);
                        responseListener.responseSuccessful(response);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                    }

                });
    }

    /**
     * Removes the item row on io; the returned count is ignored. Features and resources are not
     * removed here.
     */
    private void deleteEquipmentItemInDb(EquipmentItem equipmentItem) {
        Observable.fromCallable(() -> glassyDatabase.equipmentDao().deleteEquipmentItem(equipmentItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed deleting equipment item", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void deleteEquipmentResourceInDb(List<EquipmentResource> equipmentResource) {
        // Returns early on a null or empty list, so no empty delete is issued.
        if (equipmentResource == null || equipmentResource.isEmpty()) return;
        Observable.fromCallable(() -> glassyDatabase.equipmentDao().deleteResources(equipmentResource))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed deleting equipment resources", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Single-resource delete. The local row is removed only after the server confirms, by wrapping
     * the resource in a one-element list for the bulk DAO delete.
     */
    public void deleteEquipmentResourceRemote(int equipmentId, EquipmentResource equipmentResource, ResponseListener<DeleteEquipmentResourceResponse> responseListener) {
        String token = TokenManager.getInstance().getToken();
        equipmentService.deleteEquipmentItemResource(token, 1, equipmentId, equipmentResource.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<DeleteEquipmentResourceResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(DeleteEquipmentResourceResponse response) {
                        deleteEquipmentResourceInDb(Collections.singletonList(equipmentResource));

                        responseListener.responseSuccessful(response);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                    }

                });
    }

    /**
     * Asks the server to mark the item as default. On success, the listener, if any, receives the
     * server's item, and updateDefault mirrors that item into the database. A null listener is
     * accepted, which is how updateEquipment and addEquipmentItemRemote call it.
     */
    public void setDefault(EquipmentItem equipmentItem,ResponseListener<EquipmentItem> responseListener){
        equipmentService.setDefault(TokenManager.getInstance().getToken(),1,equipmentItem.getId(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<EquipmentItem>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(EquipmentItem item) {
                        if(responseListener != null){
                            responseListener.responseSuccessful(item);
                        }
                        updateDefault(item);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, error.toString());
                        if(responseListener != null){
                            // Failures are re-wrapped as code 100 with the original error's text,
                            // not passed through unchanged.
                            responseListener.responseFailed(new APIError(100,error.toString()));
                        }
                    }

                });

    }

    /**
     * Mirrors a confirmed default locally. Other defaults are cleared only when the returned item
     * says it is the default; setDefault is then applied to its id in every case. For example, a
     * response with is_default false skips the clearing, yet still runs setDefault for that id.
     * The count returned by the DAO is ignored.
     */
    private void updateDefault(EquipmentItem item){
        Observable.fromCallable(() -> {
            if(item.is_default) {
                glassyDatabase.equipmentDao().unSetDefault();
            }
        return glassyDatabase.equipmentDao().setDefault(item.id);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed deleting equipment item", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

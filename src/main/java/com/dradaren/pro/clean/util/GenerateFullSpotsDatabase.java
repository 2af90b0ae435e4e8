/*
 * Pages through every spot the repository returns, 200 per request, on an RxJava io thread until a
 * request comes back empty. A single-permit semaphore keeps one request in flight: the loop
 * acquires the permit before each request and the success or failure callback releases it, so each
 * loop pass waits for the previous answer. The success callback advances offset and the running
 * total, and an empty page clears hasSpots to end the loop.
 */
package com.dradaren.pro.clean.util;

import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;

public class GenerateFullSpotsDatabase {

    @Inject
    SpotRepository spotRepository;

    private int offset;
    /**
     * One permit means at most one getSpots call is waiting for its callback at any time.
     */
    private final Semaphore available = new Semaphore(1, true);

    private boolean hasSpots=true;
    private int total;


    /**
     * spotRepository is filled only by this injection, so start() needs an instance built through
     * this constructor.
     */
    public GenerateFullSpotsDatabase(MyApplication application) {
        application.getNetComponent().inject(this);
    }

    public void start() {

        Completable.fromCallable(() -> {
            offset = 0;
           while(hasSpots) {
               try {
                   downloadUpdatedSpots(offset);
               } catch (Exception e) {
                   Log.e("GenerateDB", "", e);
               }
           }
            Log.e("GenerateDB","Finished!");
            return true;
        })
                .subscribeOn(Schedulers.io())
        .subscribe();

    }

    private void downloadUpdatedSpots(int position) throws InterruptedException {
        available.acquire();
        // The offset is read after the permit is acquired, once the previous callback has advanced
        // it; the semaphore keeps reads and writes in order.
        spotRepository.getSpots(1136073600l, 200, offset ,new ResponseListener<List<Spot>>() {
                @Override
                public void responseSuccessful(List<Spot> response) {
                    total = total+response.size();
                    Log.e("GenerateDB", "downloaded:" +response.size() + " total="+total );
                    offset = offset + response.size();
                    if(response.size()==0)
                    hasSpots=false;
                    available.release();
                }
                @Override
                public void responseFailed(APIError error) {
                    Log.e("GenerateDB", error.toString());
                    // Releasing the permit without moving offset makes the next loop pass request
                    // the same page again.
                    available.release();
                }
            }
        );
    }
}

package com.dradaren.pro.clean;

import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.util.JSONReader;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton for timeline cache files, one JSON file per timeline type under the app
 * files directory. The type and fetch-type setters and the incoming list must be set before
 * calling saveIntoCache, because that method reads all of them.
 */
public class TimelineServiceCache {
	private static final String TAG = "TimelineServiceCache";

    /**
     * Read and written only inside the synchronized createInstanceIfNull, so concurrent first
     * calls produce one instance.
     */
    private static TimelineServiceCache INSTANCE = null;

    private static final String CACHE_DIR_NAME = "cache";

    private String timelineType;
    private List<TimelineAction> currentTimelineActivitiesInCache;
    private List<TimelineAction> newTimelineActivities;
    private int timelineFetchType;
    
	/**
	 * Guards reading and writing the cache file. saveIntoCache calls getFromCache while holding
	 * it, which works because Java monitors are reentrant.
	 */
	private Object lock = new Object();


    private static synchronized void createInstanceIfNull() {
        if (INSTANCE == null) {
            INSTANCE = new TimelineServiceCache();
        }
    }

    public static TimelineServiceCache getInstance() {
        createInstanceIfNull();
        return INSTANCE;
    }

    private TimelineServiceCache() {
    }

    public void setTimelineType(String timelineType) {
        this.timelineType = timelineType;
    }

    public void setTimelineFetchType(int timelineFetchType) {
        this.timelineFetchType = timelineFetchType;
    }

    public void setNewTimelineActivities(List<TimelineAction> timelineActivities) {
        this.newTimelineActivities = timelineActivities;
    }

    /**
     * Borra todos los datos cacheados
     */
    public void clearupCache() {
        // Borro todos los caches
        getFileForCache("all").delete();
        // Only these five type names are deleted; files for any other timelineType value are left
        // on disk.
        getFileForCache("friends").delete();
        getFileForCache("near").delete();
        getFileForCache("spot").delete();
        getFileForCache("user").delete();
    }
    
    /**
     * Obtiene las actividades cacheadas
     */
    public List<TimelineAction> getFromCache() {
    	// Stays null when the file is missing, unreadable or holds JSON null; the check below
    	// turns all of these into an empty list.
    	List<TimelineAction> timelineActivities = null;

    	synchronized (lock) {
	    	// Primero busco el archivo
	    	File cacheFile = getFileForCache(timelineType);
	    	if (cacheFile.exists()) {
	    		FileReader fileReader = null;
	    		BufferedReader bufferedReader = null;
	    		
	    		try {
	    			fileReader = new FileReader(cacheFile);
	    			bufferedReader = new BufferedReader(fileReader);
	    
	    			Type timelineActionListType = new TypeToken<List<TimelineAction>>() {
	    			}.getType();
	    			timelineActivities = JSONReader.gson.fromJson(bufferedReader, timelineActionListType);
	    
	    		} catch (FileNotFoundException e) {
	    			e.printStackTrace();
	    		} catch (JsonSyntaxException e) {
	    			// no cierro todavía bufferedReader... 
	    			e.printStackTrace();
	    			// A file that cannot be parsed is removed, so the next read starts from an
	    			// empty list instead of failing again.
	    			cacheFile.delete();
	    		} finally {
	    			try {
	    				if (bufferedReader != null) {
	    					bufferedReader.close();
	    				}
	    				if (fileReader != null) {
	    					fileReader.close();
	    				}
	    			} catch (IOException e) {
	    				Log.e(TAG, "", e);
	    			}
	    		}
	    	}
	    	// Callers always receive a mutable list, never null; saveIntoCache relies on this to
	    	// call addAll on it.
	    	if (timelineActivities == null) {
	    		timelineActivities = new ArrayList<TimelineAction>();
	    	}
    	}
    	return timelineActivities;
    }
    
    /**
     * Guarda la lista de actividades en caché. Lee antes la lista que estaba cacheada.
     * Entonces dependiendo del "timelineFetchType", concatena las actividades cacheadas con
     * las actividades entrantes o las reemplaza. 
     */
    public void saveIntoCache() {
	    // Como toda la funcion es "sincronizada", no puede haber hilos que intenten modificar
    	// el mismo archivo al mismo tiempo.
    	
    	synchronized (lock) {
	    	// Fetcheo la lista de TimelineActivities actualmente cacheada
	    	currentTimelineActivitiesInCache = getFromCache();
	    
	    	// Con otros tipos la lista cacheada queda igual
	    	switch (timelineFetchType) {
	    		// Fetch type 1 appends the incoming page at the end of the cached list. Any value
	    		// other than 1 or 2 rewrites the cached list unchanged.
	    		case 1:
	    			// Paginación normal, entonces concateno
	    			currentTimelineActivitiesInCache.addAll(newTimelineActivities);
	    		break;
	    
	    		// Fetch type 2 prepends newer items, keeping only those that come before the run
	    		// of already cached items at the tail of the incoming list. Example: incoming
	    		// [a,b,c,d] with c and d cached gives positionConcat 1, so [a,b] is inserted at
	    		// index 0. If every item is cached, positionConcat is -1 and subList(0,0) adds
	    		// nothing.
	    		case 2:
	    			// Si se necesita concatenar actividades, ya que podría ser que entre ellas,
	    			// ya se haya cacheado alguna
	    			if (canConcatListActivities()) {
	    				// Busco dónde empiezan las nuevas actividades que ya estaban cacheadas.
	    				int positionConcat = retrieveConcatPositionInNewActivitiesList();
	    
	    				// Concateno solo la primera porción de actividades
	    				List<TimelineAction> newTimelineActivitiesFirstPart = (List<TimelineAction>) newTimelineActivities
	    						.subList(0, positionConcat + 1);
	    
	    				// The inserted part is a subList view of newTimelineActivities; addAll
	    				// copies its elements into the cached list.
	    				currentTimelineActivitiesInCache.addAll(0, newTimelineActivitiesFirstPart);
	    			} else {
	    				// Si no concatena, lo reemplazo directamente
	    				currentTimelineActivitiesInCache = newTimelineActivities;
	    			}
	    		// In the replace branch the cached list and newTimelineActivities become the same
	    		// object, so later changes to one show in the other.
	    		break;
	    	}
	    
	    	// Obtengo el archivo donde se guarda lo cacheado
	    	File cacheFile = getFileForCache(timelineType);
	    	// Si no existía el archivo, lo creo.
	    	createFileIfNotExists(cacheFile);
	    	// Si existe el archivo, entonces guardo la lista de TimelineActivities en el mismo
	    	writeTimelineActivitiesIntoFileIfExists(cacheFile);
    	}
    }

    /**
     * Indica true si es posible concatenar la lista de actividades que se pide y
     * la que ya está cacheada.
     * @return boolean indicando que sí se puede concatenar.
     */
    private boolean canConcatListActivities() {
        // Verifico si el último elemento de la lista provista está en la lista cacheada
        int index = newTimelineActivities.size() - 1;
        // An empty incoming list cannot be concatenated and falls through to replacement.
        if (index >= 0) {
            TimelineAction possibleConcatTimelineAction = newTimelineActivities.get(index);
            // Si el último elemento de la lista nueva está en la lista cacheada,
            // entonces puede haber uno o más elementos cacheados que coincidan con la nueva lista.
            return currentTimelineActivitiesInCache.contains(possibleConcatTimelineAction);
        } else {
            return false;
        }
    }

    /**
     * Devuelvo el índice donde se produce el concat de las listas
     */
    private int retrieveConcatPositionInNewActivitiesList() {
        // Recorro la lista provista desde el final mientras sus elementos estén cacheados
        int index = newTimelineActivities.size() - 1;
        // Walks backwards from the last element. positionConcat ends one before the earliest
        // element of the trailing cached run, or stays -1 when nothing is cached.
        int i = index;
        int positionConcat = -1;
        boolean found = false;
        // Voy desde el final hacia abajo hasta encontrar un elemento no cacheado
        while ((i >= 0) && (!found)) {
            TimelineAction possibleConcatTimelineAction = newTimelineActivities.get(i);
            if (currentTimelineActivitiesInCache.contains(possibleConcatTimelineAction)) {
                positionConcat = i - 1;
            } else {
                found = true;
            }
            i--;
        }
        return positionConcat;
    }

    /**
     * mkdirs on the parent runs first because createNewFile fails when the directory is missing. A
     * failure is only logged, and the caller then skips the write.
     */
    private void createFileIfNotExists(File cacheFile) {
        if (!cacheFile.exists()) {
            cacheFile.getParentFile().mkdirs();
            try {
                cacheFile.createNewFile();
            } catch (IOException e) {
                Log.w(TAG, "Problems creating cache file: " + cacheFile);
            }
        }
    }

    private void writeTimelineActivitiesIntoFileIfExists(File cacheFile) {
        if (cacheFile.exists()) {
            writeTimelineActivitiesIntoFile(cacheFile);
        }
    }

    private void writeTimelineActivitiesIntoFile(File cacheFile) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // FileWriter truncates the file, so the whole merged list is written each time, not
            // appended.
            fileWriter = new FileWriter(cacheFile);
            bufferedWriter = new BufferedWriter(fileWriter);

            Type timelineActionListType = new TypeToken<List<TimelineAction>>() {
            }.getType();
            // currentTimelineActivitiesInCache is the list produced by the merge in saveIntoCache.
            JSONReader.gson.toJson(currentTimelineActivitiesInCache, timelineActionListType, bufferedWriter);


            bufferedWriter.flush();
            fileWriter.flush();
            Log.i(TAG, "Activities saved into cache: " + cacheFile);

        } catch (IOException e) {
            Log.w(TAG, "Impossible to save activities into cache: " + cacheFile);
        } finally {
            try {
                if (bufferedWriter != null) {
                    // Closing the BufferedWriter also closes the FileWriter it wraps, so the
                    // second close has no further effect.
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File getFileForCache(String type) {
        File cacheFolder = getFolderForCache();
        String cacheFileName = getFileNameForTimelineType(type);
        return new File(cacheFolder, cacheFileName);
    }

    /**
     * If a plain file already sits at the folder path, it is deleted and replaced by a directory
     * so cache files can be created inside it.
     */
    private File getFolderForCache() {
        File parentFolder = filesDir();
        File cacheFolder = new File(parentFolder, CACHE_DIR_NAME);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        } else if (cacheFolder.isFile()) {
            cacheFolder.delete();
            cacheFolder.mkdirs();
        }
        return cacheFolder;
    }

    private String getFileNameForTimelineType(String timelineType) {
        // Example: type "friends" gives "friends.json". A null type formats as "null.json".
        return String.format("%s.%s", timelineType, "json");
    }

    private File filesDir() {
        return MyApplication.getContext().getFilesDir();
    }

}

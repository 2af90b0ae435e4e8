/*
 * Wraps the server's quiver actions: listing a user's boards, adding and editing a board with an
 * optional photo upload, deleting a board and removing its photo. Each call goes through the
 * inherited getBaseResponseForAction on one lazily created instance. Successful results are
 * mirrored into local storage through QuiverLogic: listed boards only when they belong to the
 * logged user, saved boards after add or edit, and deletions according to the message the server
 * returns. Methods hand back a board, a list or a success flag rather than the raw response.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.Board;
import com.dradaren.pro.logic.QuiverLogic;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.BoardAddRequest;
import com.dradaren.pro.logic.service.request.BoardDeletePhotoRequest;
import com.dradaren.pro.logic.service.request.BoardDeleteRequest;
import com.dradaren.pro.logic.service.request.BoardEditRequest;
import com.dradaren.pro.logic.service.request.BoardsRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.BoardSaveResponse;
import com.dradaren.pro.logic.service.response.BoardsResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's quiver service interface.
 *
 * It will request different operations to the REST services
 * interface and process returned data (typically store it in the database)
 *
 */
public class QuiverService extends BaseService {

    private static final String TAG = "QuiverService";

    /**
     * deleteBoard compares the response message with these two exact strings to pick a local
     * action; any other message leaves local data as it is.
     */
    private static final String BOARD_DELETED = "BOARD_DELETED";
    private static final String BOARD_UPDATED_TO_DELETED = "BOARD_UPDATED_TO_DELETED";

    /**
     * Stays null until the first getInstance call.
     */
    private static QuiverService INSTANCE = null;

    private QuiverService()
    {
        // The inherited controller field is set here, before any action call on this instance can
        // run.
        controller = "quiver";
    }

    private synchronized static void createInstance()
    {
        // Checked again under the class lock, so threads that both saw null in getInstance still
        // create a single service.
        if (INSTANCE == null) {
            INSTANCE = new QuiverService();
        }
    }

    public static final QuiverService getInstance()
    {
        // This unlocked check skips the synchronized call once the instance exists.
        if(INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }




    public List<Board> getBoards(int userId) {

        // Starts as an empty list, so a missing, false-state or data-less response returns an
        // empty list rather than null.
        List<Board> boardsList = new ArrayList<>();

        BaseRequest<Object> boardsRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(BoardsRequest.createBoardRequest(userId))
                .build();


        TypeToken<BaseResponse<BoardsResponse>> boardsResponseType = new TypeToken<BaseResponse<BoardsResponse>>(){};
        BaseResponse<BoardsResponse> boardsResponse = getBaseResponseForAction("index", boardsRequest, boardsResponseType);
        if(boardsResponse != null && boardsResponse.isState() && boardsResponse.getData() != null)
        {
            // On success the server's list is returned for any userId, whether or not it is also
            // stored below.
            boardsList = boardsResponse.getData().getBoards();

            // only the logged user's own boards are stored locally
            if(userId == UserLogic.getInstance().getCurrentUser(false).getUserId())
            {
                saveBoardsIntoDatabase(boardsResponse);
            }

        }

        return boardsList;
    }

    private void saveBoardsIntoDatabase(BaseResponse<BoardsResponse> boardsResponse) {
        // Reads the list from the response again; getBoards has already checked that data is
        // non-null before calling this.
        List<Board> boardList = boardsResponse.getData().getBoards();
        QuiverLogic.getInstance().addOrUpdateBoards(boardList);
    }

    public Board addBoard(Board board, List<String> files, boolean isDefaultBoard)
    {
        // files must not be null, since its size is read below; boardSaved stays null unless a
        // true-state response carries a board.
        Board boardSaved = null;

        BaseRequest<Object> addBoardRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(BoardAddRequest.createBoardAddRequest(board, isDefaultBoard))
                .build();

        List<String> filesParamName = null;
        // Example: with two paths, files is passed as is with a one-entry name list holding photo;
        // with an empty list, both arguments become null and the request goes out without an
        // upload.
        if(files.size() > 0) {
            filesParamName = new ArrayList<>();
            filesParamName.add("photo");
        } else
        {
            files = null;
        }

        TypeToken<BaseResponse<BoardSaveResponse>> addBoardResponseType = new TypeToken<BaseResponse<BoardSaveResponse>>(){};
        BaseResponse<BoardSaveResponse> baseResponse = getBaseResponseForAction("addboard", addBoardRequest, files, filesParamName, addBoardResponseType);
        if(baseResponse != null && baseResponse.isState() && baseResponse.getData() != null && baseResponse.getData().getBoard() != null)
        {
            boardSaved = baseResponse.getData().getBoard();
            // The board returned by the server, not the argument, is what gets stored locally,
            // together with the default flag.
            QuiverLogic.getInstance().addBoard(boardSaved, isDefaultBoard);
        }

        return boardSaved;
    }

    /**
     * Same flow as addBoard, but sends editboard and updates the local board instead of adding it;
     * files must not be null here either.
     */
    public Board updateBoard(Board board, List<String> files, boolean isDefaultBoard) {
        Board boardSaved = null;

        BaseRequest<Object> editBoardRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(BoardEditRequest.createBoardEditRequest(board, isDefaultBoard))
                .build();

        List<String> filesParamName = null;
        // Same upload rule as addBoard: a non-empty list gets the single name photo, an empty one
        // sends nothing.
        if(files.size() > 0) {
            filesParamName = new ArrayList<>();
            filesParamName.add("photo");
        } else
        {
            files = null;
        }


        TypeToken<BaseResponse<BoardSaveResponse>> editBoardResponseType = new TypeToken<BaseResponse<BoardSaveResponse>>(){};
        BaseResponse<BoardSaveResponse> baseResponse = getBaseResponseForAction("editboard", editBoardRequest, files, filesParamName, editBoardResponseType);
        if(baseResponse != null && baseResponse.isState() && baseResponse.getData() != null && baseResponse.getData().getBoard() != null)
        {
            boardSaved = baseResponse.getData().getBoard();
            QuiverLogic.getInstance().updateBoard(boardSaved, isDefaultBoard);
        }

        return boardSaved;
    }

    public boolean deleteBoard(Board board) {
        boolean isDeleted = false;

        BaseRequest<Object> deleteBoardRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(BoardDeleteRequest.createBoardDeleteRequest(board.getBoardId()))
                .build();

        TypeToken<BaseResponse<Object>> deleteBoardResponseType = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> baseResponse = getBaseResponseForAction("deleteboard", deleteBoardRequest, deleteBoardResponseType);
        if(baseResponse != null && baseResponse.isState())
        {
            // In this case the board passed in is flagged deleted and kept locally through an
            // update, with the default flag passed as false.
            if(baseResponse.getMessage().equals(BOARD_UPDATED_TO_DELETED))
            {
                board.setDeleted(1);
                QuiverLogic.getInstance().updateBoard(board, false);
            }
            else if(baseResponse.getMessage().equals(BOARD_DELETED))
            {
                // In this case the board is removed from local storage.
                QuiverLogic.getInstance().deleteBoard(board);
            }

            // The state was already true to get here, so the method returns true even when the
            // message matched neither string and nothing changed locally.
            isDeleted = baseResponse.isState();
        }

        return isDeleted;
    }

    /**
     * Only the server is asked to remove the photo; the local board is left unchanged, and the
     * result is the response's state, or false when there is no response.
     */
    public boolean deleteBoardPhoto(Board board) {
        boolean isDeleted = false;

        BaseRequest<Object> deleteBoardRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(BoardDeletePhotoRequest.createBoardDeletePhotoRequest(board))
                .build();

        TypeToken<BaseResponse<Object>> deleteBoardPhotoResponseType = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> baseResponse = getBaseResponseForAction("removephoto", deleteBoardRequest, deleteBoardPhotoResponseType);
        if(baseResponse != null)
        {
            isDeleted = baseResponse.isState();
        }

        return isDeleted;
    }

}

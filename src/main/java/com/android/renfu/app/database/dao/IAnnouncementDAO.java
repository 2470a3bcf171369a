/*
 * Declares data access for AnnouncementVO records on top of IGenericDAO: a batch insert, a full
 * listing, searches by keyword, by date range or by both, and queries on read state.
 */
package com.android.renfu.app.database.dao;

import com.android.renfu.app.database.IGenericDAO;
import com.android.renfu.app.model.AnnouncementVO;

import java.util.List;

public interface IAnnouncementDAO extends IGenericDAO<AnnouncementVO> {

    boolean insertList(List<AnnouncementVO> announcementVOS);

    List<AnnouncementVO> getAllAnnouncement();

    List<AnnouncementVO> queryAnnouncementByKeywordsAndDate(String keyword, String date1, String date2);

    List<AnnouncementVO> queryAnnouncementByKeywords(String keyword);

    List<AnnouncementVO>queryAnnouncementByDate(String date1, String date2);

    List<AnnouncementVO> queryReadAnnouncement();

    /**
     * Returns a plain int count, not a list of records.
     */
    int getUnreadCount();

}

package com.multi.sadstatus.models;

import java.util.List;

/**
 * Reply of the app-list server: the maker's apps, each with its name and link.
 */
public class AppsModel {
    private List<AppsBean> apps;

    public List<AppsBean> getApps() {
        return apps;
    }

    public static class AppsBean {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}

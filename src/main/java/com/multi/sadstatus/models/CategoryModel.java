package com.multi.sadstatus.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the status server: the app link added to copied and shared cards, and the categories
 * with their statuses.
 */
public class CategoryModel {
    private String atbs;
    private List<CategoryBean> category;

    public String getAtbs() {
        return atbs;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public static class CategoryBean {
        private String category_name;
        private String table_name;
        private ArrayList<StatusBean> status;

        public String getCategory_name() {
            return category_name;
        }

        public String getTable_name() {
            return table_name;
        }

        public ArrayList<StatusBean> getStatus() {
            return status;
        }

        public static class StatusBean {
            private String status;

            public String getStatus() {
                return status;
            }
        }
    }
}

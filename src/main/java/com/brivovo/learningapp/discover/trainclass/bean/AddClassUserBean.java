/*
 * Maps the reply listing users who can still be added to a class. The generic response wrapper
 * carries a DataDTO page, and each page entry is a RecordsDTO holding the user's id, name,
 * identity card number, phone and organisation name. All fields are plain getters and setters with
 * no checks, so a field the reply leaves out stays null.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of classUser/getNoClassUserList: one page of the users not yet in the class.
 */
public class AddClassUserBean extends TrainResponse<AddClassUserBean.DataDTO> {
    /**
     * Extends TrainPage with RecordsDTO as its element type, so the entries of the page are read
     * as RecordsDTO objects.
     */
    public static class DataDTO extends TrainPage<DataDTO.RecordsDTO> {
        public static class RecordsDTO {
            private String id;
            private String userName;
            private String idcard;
            private String cell;
            private String orgName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getIdcard() {
                return idcard;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public String getCell() {
                return cell;
            }

            public void setCell(String cell) {
                this.cell = cell;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }
        }
    }
}

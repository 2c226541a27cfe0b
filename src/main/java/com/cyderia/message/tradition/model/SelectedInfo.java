/*
 * Holds one selection (a type code, an id, a name, a key and a list of integer location ids) and
 * turns it into display text through MpcApi lookups. getLabel uses the site-label lookup when type
 * is 2 and the id-name lookup for any other type. The two location getters build either a
 * space-separated id string or a shortened list of province names. clear resets every field in
 * place.
 */
package com.cyderia.message.tradition.model;

import com.cyderia.region.MpcApi;

import java.util.ArrayList;
import java.util.List;

public class SelectedInfo {
    private int type;
    private String name;
    private int id;
    private String key = "";
    private List<Integer> locations = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getIdString(){
        return String.valueOf(this.id);
    }

    public String getLabel(){
        return this.type==2?MpcApi.getSiteLabel(this.id):MpcApi.getSiteIdName(this.id);
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Each id is followed by a space, and the trailing space is then dropped, so [3, 17] gives "3
     * 17". An empty list gives "".
     */
    public String getLocationIds() {
        StringBuilder sb = new StringBuilder();
        for (Integer integer : locations) {
            sb.append(integer).append(" ");
        }
        if (sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    /**
     * Names are joined with commas and the last comma is removed. If more than 5 characters
     * remain, the text is cut to 5 and "..." is added. With no locations the placeholder "目的地" is
     * returned instead.
     */
    public String getLocationNames(){
        StringBuilder sb = new StringBuilder();
        for (Integer i : locations) {
            sb.append(MpcApi.getProvinceName(i)).append(",");
        }
        if(sb.length() == 0){
            sb.append("目的地");
        }
        else {
            sb.deleteCharAt(sb.length()-1);
            if(sb.length() > 5) {
                sb.delete(5, sb.length());
                sb.append("...");
            }
        }
        return sb.toString();
    }

    public void setLocations(List<Integer> locations) {
        this.locations = locations;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void clear(){
        this.type = 0;
        this.key = "";
        this.id = 0;
        // The list is emptied in place, so a list handed to setLocations is emptied for its owner
        // too.
        this.locations.clear();
        this.name = "";
    }
}

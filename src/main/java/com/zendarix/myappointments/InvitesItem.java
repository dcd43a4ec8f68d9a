/*
 * Plain holder for one invitation record: a numeric id plus name, invited-on value, type, profile
 * picture, check values and company id, all kept as strings. The setters and the full constructor
 * store values as given with no checks, and the empty constructor leaves the id at 0 and every
 * string null.
 */
package com.zendarix.myappointments;

public class InvitesItem {  
    //private variables  
	private int invitation_id;
    private String name; 
    private String invitedon;
    private String type;
    private String profilePic;
    private String check_values;
    /**
     * Held as a String, unlike the int invitation_id.
     */
    private  String company_id;
  
    // Empty constructor  
    public InvitesItem(){  
  
    }  
    // constructor  
    public InvitesItem(int invitation_id, String name, String invitedon,String type,String profilePic,String check_values,String company_id){  
        // Arguments must follow the declared order; several are adjacent Strings, so swapping two
        // of them still compiles.
        this.invitation_id = invitation_id; 
        this.name = name; 
        this.invitedon=invitedon;
        this.type=type;
        this.profilePic=profilePic;
        this.check_values=check_values;
        this.company_id=company_id;
    }  
      
    // getting ID  
    public int getinvitation_id(){  
        return this.invitation_id;  
    }  
      
    // setting id  
    public void setinvitation_id(int id){  
        this.invitation_id = id;  
    }  
    // getting name  
    public String getName(){  
        return this.name;  
    }  
      
    // setting name  
    public void setName(String name){  
        this.name = name;  
    } 
    
    // getting invitedon
    public String getinvitedon(){  
        return this.invitedon;  
    }  
      
    // setting invitedon
    public void setinvitedon(String invitedon){  
        this.invitedon= invitedon;  
    } 
    
    // getting type
    public String gettype(){  
        return this.type;  
    }  
      
    // setting type  
    public void settype(String type){  
        this.type = type;  
    } 
    /**
     * Returns null when neither the full constructor nor setProfilePic has supplied a value.
     */
    public String getProfilePic(){  
        return this.profilePic;  
    }  
      
    // setting profilePic 
    public void setProfilePic(String profilePic){  
        this.profilePic=profilePic;  
    } 
    public String getcheck_values(){  
        return this.check_values;  
    }  
      
    // setting check_values
    public void setcheck_values(String check_values){  
        this.check_values = check_values;  
    } public String getcompany_id(){  
        return this.company_id;  
    }  
      
    // setting company_id
    public void setcompany_id(String company_id){  
        this.company_id = company_id;  
    }
}

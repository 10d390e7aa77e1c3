package com.torlalin.salesparkaso.Activity; public class AddWorkPlan extends androidx.appcompat.app.AppCompatActivity { public static final String TAG="x";}

package com.torlalin.salesparkaso.Activity; public class TotalSchoolsAssignedActivity extends androidx.appcompat.app.AppCompatActivity {}

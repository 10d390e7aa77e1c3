package com.torlalin.salesparkaso.Activity; public class AddNewActivity extends androidx.appcompat.app.AppCompatActivity {}

package com.torlalin.salesparkaso.Activity; public class UserProfile extends androidx.appcompat.app.AppCompatActivity {}
